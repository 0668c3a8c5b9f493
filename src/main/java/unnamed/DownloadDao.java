/*
 * Reads and writes download records in the tb_down table through DatabaseHelper. Each method opens
 * the helper before its single query or change and closes it afterwards, so every call stands on
 * its own.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {
    private DatabaseHelper dbHelper = null;

    public DownloadDao(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
    }
    ///查询所有的下载信息
    public List getDownloadList(){
        dbHelper.open();
        Cursor cursor = dbHelper.query("tb_down", null, null);
        List list = new ArrayList();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DownloadItem item=new DownloadItem();
            item.setId(cursor.getString(cursor.getColumnIndex("_id")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setSys(cursor.getString(cursor.getColumnIndex("sys")));
            item.setSize(cursor.getString(cursor.getColumnIndex("size")));
            item.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));
            item.setSnmd5(cursor.getString(cursor.getColumnIndex("snmd5")));
            item.setSetupUrl(cursor.getString(cursor.getColumnIndex("downcount")));
            item.setClsId(cursor.getString(cursor.getColumnIndex("clsId")));
            item.setContentUrl(cursor.getString(cursor.getColumnIndex("content")));
            item.setDownUrl(cursor.getString(cursor.getColumnIndex("setup")));
            item.setProgress(cursor.getString(cursor.getColumnIndex("downUrl")));
            item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            list.add(item);
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * 删除下载记录
     */
    public boolean deleteById(String id){
        dbHelper.open();
        boolean bl= dbHelper.deleteById(Integer.parseInt(id), "tb_down");
        dbHelper.close();
        return bl;
    }

    /**
     * The values are passed to the helper together with ApkFieldKeys.keys as the column names.
     */
    public boolean insertDownload(String[] values){
        dbHelper.open();
        boolean bl=dbHelper.insert(ApkFieldKeys.keys, values, "tb_down");
        dbHelper.close();
        return bl;
    }


    /**
     * Returns true when at least one row has this md5. The count comes back as a string, and
     * anything other than "0" counts as found; a null md5 is searched as the text "null".
     */
    public boolean hasDownloadedMd5(String md5){
        dbHelper.open();
        // 单引号转义，防止 SQL 注入
        String sql="select count(*) as NUM from tb_down where snmd5='"+String.valueOf(md5).replace("'", "''")+"' limit 1";
        Cursor cursor=dbHelper.rawQuery(sql,null);
        boolean bln=false;
        if(cursor.moveToNext()) {
            String num =cursor.getString(cursor.getColumnIndex("NUM"));
            if(!num.equals("0")){
                bln=true;
            }
        }
        cursor.close();
        dbHelper.close();
        return bln;
    }
}
