/*
 * Supplies the create statements for the download table and the brand-model table; IF NOT EXISTS
 * lets them run again on an existing database without error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库建表语句
 */
public class DatabaseSchema {
	public static List<String> getCreateStatements() {
		List<String> sqls = new ArrayList<String>();
		// 下载记录表, 列为 ApkFieldKeys 的十一个字段
		sqls.add("CREATE TABLE IF NOT EXISTS tb_down (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, sys TEXT, size TEXT,"
				+ " updatetime TEXT, snmd5 TEXT, downcount TEXT, clsId TEXT, content TEXT, setup TEXT, downUrl TEXT, fileName TEXT)");
		// 手机品牌型号表
		sqls.add("CREATE TABLE IF NOT EXISTS tb_brand_model (_id INTEGER PRIMARY KEY AUTOINCREMENT, brand TEXT, model TEXT)");
		return sqls;
	}
}
