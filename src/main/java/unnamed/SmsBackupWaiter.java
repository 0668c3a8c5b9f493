/*
 * Runs the contacts backup wait logic for the SMS database, differing only in the type "2" and the
 * label passed up.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

/**
 * 等待 su 拷完短信数据库
 */
public class SmsBackupWaiter extends ContactsBackupWaiter {

	public SmsBackupWaiter(BackupActivity activity, String time) {
		super(activity, "2", time, "短信");
	}
}
