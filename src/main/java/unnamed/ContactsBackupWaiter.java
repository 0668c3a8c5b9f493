/*
 * Polls the phone's database file and its backup copy for up to 20 rounds, 500 ms apart; when the
 * sizes match it posts success and broadcasts the action that reloads the backup list, and
 * otherwise it posts failure.
 */
package unnamed;

import android.content.Intent;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

import java.io.File;

/**
 * 等待 su 拷完联系人数据库, 提示结果并刷新备份列表
 */
public class ContactsBackupWaiter extends Thread {
	final BackupActivity activity;
	final String type;
	final String time;
	final String label;

	public ContactsBackupWaiter(BackupActivity activity, String time) {
		this(activity, "1", time, "联系人");
	}

	ContactsBackupWaiter(BackupActivity activity, String type, String time, String label) {
		this.activity = activity;
		this.type = type;
		this.time = time;
		this.label = label;
	}

	public void run() {
		File db = RestoreUtils.getPhoneDb(type);
		File backup = RestoreUtils.getBackupDb(RestoreUtils.getBackupName(type, time));
		// 最多等 10 秒, 拷贝完整时成功
		for (int i = 0; i < 20; i++) {
			// Needs a non-empty backup equal in length to the source; a missing backup file has
			// length 0, so the loop keeps waiting.
			if (backup.length() > 0 && backup.length() == db.length()) {
				activity.postMessage("备份" + label + "成功", null);
				activity.sendBroadcast(new Intent("com.daltalin.shuajizhuanjia.adapter.BackupActivityAdapter"));
				return;
			}
			try {
				sleep(500);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and falls through to the failure message.
				break;
			}
		}
		activity.postMessage("备份" + label + "失败", null);
	}
}
