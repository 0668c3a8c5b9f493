/*
 * Dialog button listener whose click only dismisses the dialog, whichever button was pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

// 取消: 关闭对话框
public class CancelClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public CancelClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
