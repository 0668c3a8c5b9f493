/*
 * Posted to the main thread to close the start screen's progress dialog and show a short toast,
 * then either hand a downloaded apk to the installer or continue starting.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.ShowActivity;

/**
 * 在主线程提示消息并关闭进度框; 有 apk 路径时安装, 否则进入主界面
 */
public class ShowMessageRunnable implements Runnable {
	final ShowActivity activity;
	final String message;
	final String backUrl;

	public ShowMessageRunnable(ShowActivity activity, String message, String backUrl) {
		this.activity = activity;
		this.message = message;
		this.backUrl = backUrl;
	}

	public void run() {
		ShowActivity.getProgressDialog(activity).dismissProgress();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		// Without a path there is nothing to install, so the activity's own run continues the
		// start.
		if (backUrl != null) {
			ShowActivity.launchInstallerFor(activity, backUrl);
		} else {
			activity.run();
		}
	}
}
