/*
 * Runnable meant for the UI thread that may first close a progress dialog and then shows a short
 * toast with the given text.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 在UI线程显示提示; flag 不为空时(后台线程的结果)先关闭进度框
 */
public class ProgressToastRunnable implements Runnable {
	final Context context;
	final ProgressDialogHelper progressDialogHelper;
	final String message;
	final String flag;

	public ProgressToastRunnable(Context context, ProgressDialogHelper progressDialogHelper, String message, String flag) {
		this.context = context;
		this.progressDialogHelper = progressDialogHelper;
		this.message = message;
		this.flag = flag;
	}

	public void run() {
		// Any non-null flag triggers the dismiss, so progressDialogHelper must then be non-null;
		// FeedbackThread passes "1".
		if (flag != null) {
			progressDialogHelper.dismissProgress();
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
