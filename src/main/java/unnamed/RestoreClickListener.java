/*
 * Closes the dialog, restores the named backup through su and posts the outcome to the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

/**
 * 恢复提示的确定: 把备份的数据库拷回手机
 */
public class RestoreClickListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;
	final String name;// 备份目录名

	public RestoreClickListener(BackupActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// restore waits for the su process to exit, so this click callback blocks until the copy
		// ends.
		if (RestoreUtils.restore(name)) {
			activity.postMessage("恢复成功", null);
		} else {
			activity.postMessage("恢复失败", null);
		}
	}
}
