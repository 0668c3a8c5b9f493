/*
 * type is compared by calling equals on it, so it must be non-null; any value other than "1"
 * continues through activity.run().
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.ShowActivity;

/**
 * 取消更新: 重要更新 (type "1") 退出, 否则进入主界面
 */
public class ShowExitListener implements DialogInterface.OnClickListener {
	final ShowActivity activity;
	final String type;

	public ShowExitListener(ShowActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (type.equals("1")) {
			activity.finish();
		} else {
			activity.run();
		}
	}
}
