package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

/**
 * 恢复提示的取消: 关闭对话框
 */
public class BackupDialogListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;

	public BackupDialogListener(BackupActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
