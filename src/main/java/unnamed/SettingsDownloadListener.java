/*
 * Dialog button handler that starts the settings activity's download; the which argument is
 * ignored, so every button given this listener does the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

public class SettingsDownloadListener implements DialogInterface.OnClickListener {
	final SetingActivity activity;

	public SettingsDownloadListener(SetingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		SetingActivity.startDownload(activity);
	}
}
