/*
 * Dismisses the activity's progress dialog and then shows message as a short toast; both steps
 * happen on every run.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.down.DownedActivity;

// 关闭进度框并提示结果; 在主线程运行
public class DownedToastRunnable implements Runnable {
	final DownedActivity activity;
	final String message;

	public DownedToastRunnable(DownedActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		DownedActivity.getMessageDialog(activity).dismissProgress();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
