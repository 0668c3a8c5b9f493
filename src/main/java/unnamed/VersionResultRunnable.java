/*
 * Main-thread step after a settings download: closes the progress dialog, toasts the result, and
 * passes a non-null apk path on to installApk, while a null path only shows the message.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

/**
 * 在主线程关闭进度框并提示结果; 有 apk 路径时安装
 */
public class VersionResultRunnable implements Runnable {
	final SetingActivity activity;
	final String message;
	final String url;

	public VersionResultRunnable(SetingActivity activity, String message, String url) {
		this.activity = activity;
		this.message = message;
		this.url = url;
	}

	public void run() {
		SetingActivity.getProgressDialog(activity).dismissProgress();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		if (url != null) {
			SetingActivity.installApk(activity, url);
		}
	}
}
