/*
 * Keeps the chosen brand and model codes in tb_brand_model. Every method opens the database
 * through DbHelper and closes it before returning, so no connection is held between calls.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 保存用户选择的手机品牌和型号 (snmd5), 表 tb_brand_model 只有一行
 */
public class BrandModelDao {
	private DbHelper dbHelper = null;

	public BrandModelDao(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * Returns the row count as text, e.g. "0" before anything is saved; count(*) always yields one
	 * row, so moveToFirst succeeds.
	 */
	public String countBrandModels() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from tb_brand_model", null);
		cursor.moveToFirst();
		String count = cursor.getString(0);
		cursor.close();
		db.close();
		return count;
	}

	// values: {品牌, 型号}
	public void insertBrandModels(String[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into tb_brand_model (brand, model) values (?, ?)", values);
		db.close();
	}

	/**
	 * There is no where clause, so every row is rewritten; with a single-row table that is the one
	 * saved selection.
	 */
	public void updateBrandModels(String[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update tb_brand_model set brand = ?, model = ?", values);
		db.close();
	}

	/**
	 * @return 已保存的品牌 (getName) 和型号 (getDescription), 未保存时为 null
	 */
	public BrandModelBean queryBrandModels() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select brand, model from tb_brand_model", null);
		BrandModelBean group = null;
		// Only the first row is read; its brand and model columns go into the bean's brand and
		// model fields.
		if (cursor.moveToFirst()) {
			group = new BrandModelBean();
			group.setBrand(cursor.getString(0));
			group.setModel(cursor.getString(1));
		}
		cursor.close();
		db.close();
		return group;
	}
}
