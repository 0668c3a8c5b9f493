package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

public class BackupToastRunnable implements Runnable {
	final BackupActivity activity;
	final String message;

	public BackupToastRunnable(BackupActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
