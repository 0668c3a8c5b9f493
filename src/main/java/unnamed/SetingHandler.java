/*
 * Lets SettingsVersionCheckThread hand UI work to the thread whose Looper this handler uses; any
 * what other than 1 is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

/**
 * 1: 有新版本, 关闭进度框并弹出更新对话框
 */
public class SetingHandler extends Handler {
	final SetingActivity activity;

	public SetingHandler(SetingActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			SetingActivity.getProgressDialog(activity).dismissProgress();
			SetingActivity.showUpdateDialogStatic(activity);
		}
	}
}
