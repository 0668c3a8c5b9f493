/*
 * Thin wrapper over one writable database from DbHelper. open must be called before any query,
 * delete or insert, since they all use the field it sets; close closes through the helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 */
public class DatabaseHelper {
	private DbHelper dbHelper = null;
	private SQLiteDatabase db = null;

	public DatabaseHelper(Context context) {
		dbHelper = new DbHelper(context);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public Cursor query(String table, String selection, String[] selectionArgs) {
		return db.query(table, null, selection, selectionArgs, null, null, null);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public boolean deleteById(int id, String table) {
		// True when at least one row with that _id was deleted.
		return db.delete(table, "_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	// 按字段名插入一条记录
	public boolean insert(String[] fields, String[] values, String table) {
		ContentValues cv = new ContentValues();
		// Fields and values are paired by index, so values must be at least as long as fields.
		for (int i = 0; i < fields.length; i++) {
			cv.put(fields[i], values[i]);
		}
		return db.insert(table, null, cv) != -1;
	}
}
