/*
 * Main-thread handler that only keeps a reference to the backup activity and adds no message
 * handling of its own.
 */
package unnamed;

import android.os.Handler;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

/**
 * 备份界面的主线程 handler, 备份线程通过它 post 提示
 */
public class BackupHandler extends Handler {
	final BackupActivity activity;

	public BackupHandler(BackupActivity activity) {
		this.activity = activity;
	}
}
