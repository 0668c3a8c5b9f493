package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.rom.UnSystemApkActivity;

/**
 * 系统APK界面的提示, 在 UI 线程上显示
 */
public class SystemMessageTask implements Runnable {
	final UnSystemApkActivity activity;
	final String message;

	public SystemMessageTask(UnSystemApkActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
