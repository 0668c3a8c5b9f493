/*
 * Dialog button handler that calls ShowActivity.triggerDownload for its activity, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.ShowActivity;

public class ShowDialogClickListener implements DialogInterface.OnClickListener {
	final ShowActivity activity;

	public ShowDialogClickListener(ShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		ShowActivity.triggerDownload(activity);
	}
}
