/*
 * Builds paths for the contacts and SMS provider databases and for their backup copies, and copies
 * between them by feeding a cat command to su. A backup returns as soon as the command is written,
 * while restore goes through RootChecker, which waits for su's exit code.
 */
package unnamed;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;

/**
 * 通过 su 备份和恢复手机的联系人 (类型 "1") 和短信 (类型 "2") 数据库
 */
public class RestoreUtils {

	/** 手机上的数据库, 在数据目录 (手机上是 /data) 下 */
	public static File getPhoneDb(String type) {
		if (type.equals("1")) {
			return new File(Environment.getDataDirectory(), "data/com.android.providers.contacts/databases/contacts2.db");
		}
		return new File(Environment.getDataDirectory(), "data/com.android.providers.telephony/databases/mmssms.db");
	}

	/** 备份目录名: backup_类型_时间 */
	public static String getBackupName(String type, String time) {
		return "backup_" + type + "_" + time;
	}

	/** 备份目录里的数据库 */
	public static File getBackupDb(String name) {
		// getBackupDir() and the name are joined with no separator added here.
		return new File(StoragePaths.getBackupDir() + name, getPhoneDb(getType(name)).getName());
	}

	private static String getType(String name) {
		// Example: "backup_1_123" contains "_1_", so it counts as a contacts backup; every other
		// name is treated as SMS.
		return name.contains("_1_") ? "1" : "2";
	}

	/**
	 * 开始备份: "1" 拷贝已开始, "0" 失败, "2" 手机上没有这个数据库
	 */
	public static String queryBackupState(String type, String time) {
		File db = getPhoneDb(type);
		if (!db.exists()) {
			return "2";
		}
		File backup = getBackupDb(getBackupName(type, time));
		backup.getParentFile().mkdirs();
		try {
			// A result of "1" only means the command was written to su; the copy may still be
			// running, or it may fail without this method noticing.
			runSu("cat " + db.getPath() + " > " + backup.getPath());
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/** 把备份的数据库拷回手机, 拷贝成功时返回 true */
	public static boolean restore(String name) {
		return RootChecker.check("cat " + getBackupDb(name).getPath() + " > " + getPhoneDb(getType(name)).getPath());
	}

	private static Process runSu(String command) throws Exception {
		Process process = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		os.writeBytes(command + "\nexit\n");
		os.flush();
		os.close();
		return process;
	}
}
