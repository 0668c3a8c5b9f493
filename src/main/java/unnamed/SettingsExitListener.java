package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

public class SettingsExitListener implements DialogInterface.OnClickListener {
	final SetingActivity activity;

	public SettingsExitListener(SetingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		SetingActivity.startDownload(activity);
	}
}
