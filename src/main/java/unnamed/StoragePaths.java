/*
 * Builds the app's folder paths under external storage; each path ends with a separator, so
 * callers append a folder or file name directly.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * 应用在 SD 卡上的目录
 */
public class StoragePaths {
	public static String getAppDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shuajizhuanjia" + File.separator;
	}

	public static String getBackupDir() {
		return getAppDir() + "backup" + File.separator;
	}
}
