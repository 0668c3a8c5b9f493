/*
 * Applies a comment-page result on the UI thread. Example: a successful load passes (null, "1"),
 * which closes the dialog and rebinds without a toast; a failed load passes a message and "0",
 * which closes the dialog and only toasts.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.activity.rom.RomCommentActivity;

/**
 * 评价页在UI线程的更新: cause 为空只提示; 不为空时关闭进度框, "1" 表示评价列表已变, 重新绑定列表
 */
public class CommentUiUpdater implements Runnable {
	final RomCommentActivity activity;
	final String msg;
	final String cause;

	public CommentUiUpdater(RomCommentActivity activity, String msg, String cause) {
		this.activity = activity;
		this.msg = msg;
		this.cause = cause;
	}

	public void run() {
		if (cause != null) {
			RomCommentActivity.getProgressDialogHelper(activity).dismissProgress();
		}
		if ("1".equals(cause)) {
			RomCommentActivity.refreshAdapter(activity);
		}
		if (msg != null) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
