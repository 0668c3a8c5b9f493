/*
 * Applies the outcome of a RomActivity background task on the UI thread: it picks the next screen
 * from cause and shows msg as a toast when msg is present.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.rom.RomActivity;

/**
 * 在UI线程显示结果. cause 为 null 时只提示信息; 否则关闭进度框,
 * "0" 显示品牌型号选择, "1" 显示刷机相关列表, 其它 (失败) 只提示信息
 */
public class RomResultRunnable implements Runnable {
	final RomActivity activity;
	final String msg;
	final String cause;

	public RomResultRunnable(RomActivity activity, String msg, String cause) {
		this.activity = activity;
		this.msg = msg;
		this.cause = cause;
	}

	public void run() {
		// Example: msg null and cause "1" dismisses the progress, opens the tools list and shows
		// no toast, while cause "-1" only dismisses the progress and toasts msg.
		if (cause != null) {
			RomActivity.getProgressDialogHelper(activity).dismissProgress();
			if (cause.equals("0")) {
				RomActivity.startDeviceMatching(activity);
			} else if (cause.equals("1")) {
				RomActivity.startRomTools(activity);
			}
		}
		if (msg != null) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
