/*
 * Cancel handler for the settings update dialog: for an important update, type "1", cancelling
 * finishes the activity, and for any other type it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

/**
 * 取消更新: 重要更新 (type "1") 时结束
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
	final SetingActivity activity;
	final String type;

	public UpdateCancelListener(SetingActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (type.equals("1")) {
			activity.finish();
		}
	}
}
