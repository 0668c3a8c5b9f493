/*
 * Receiver tied to one backup activity: on its matching action it clears the activity's backup
 * list and reloads it, and it ignores every other action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

/**
 * 备份完成后刷新备份列表
 */
public class BackupReceiver extends BroadcastReceiver {
	final BackupActivity activity;

	public BackupReceiver(BackupActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.daltalin.shuajizhuanjia.adapter.BackupActivityAdapter")) {
			// loadBackups 只追加, 先清空
			BackupActivity.getBackupList(activity).clear();
			activity.loadBackups();
		}
	}
}
