/*
 * Main-thread handler for the start screen: message 1 closes the progress dialog and opens the
 * update dialog, 2 closes it and runs the activity after 1000 ms, and any other code runs the
 * activity at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltalin.shuajizhuanjia.activity.ShowActivity;

/**
 * 启动页的消息: 0 继续启动, 1 有新版本, 2 已是最新版本
 */
public class ShowHandler extends Handler {
	final ShowActivity activity;

	public ShowHandler(ShowActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ShowActivity.getProgressDialog(activity).dismissProgress();
			ShowActivity.triggerUpdateDialog(activity);
		} else if (msg.what == 2) {
			ShowActivity.getProgressDialog(activity).dismissProgress();
			postDelayed(activity, 1000);
		} else {
			post(activity);
		}
	}
}
