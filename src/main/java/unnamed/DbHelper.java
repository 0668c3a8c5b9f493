/*
 * Opens the app's SQLite database at version 1, building the schema from DatabaseSchema's create
 * statements and dropping and rebuilding a table on upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

class DbHelper extends SQLiteOpenHelper {
   DbHelper(Context context) {
      // onUpgrade runs only once this version number is raised above the installed one.
      super(context, "shujitong_db", null, 1);
   }

   public void onCreate(SQLiteDatabase db) {
      List<String> sqls = DatabaseSchema.getCreateStatements();
      // Statements run in list order, so a statement that relies on an earlier table must come
      // after it.
      for (int i = 0; i < sqls.size(); i++) {
         db.execSQL(sqls.get(i));
      }
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS shujitong_db");
      onCreate(db);
   }
}
