/*
 * Reloads the downloaded records from the data manager, rebinds the list and updates the count and
 * the empty view. This runs on any other action, and on the download service's broadcast only at
 * progress "100".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltalin.shuajizhuanjia.activity.down.DownedActivity;

import java.util.List;

// 下载完成时重新读取已下载列表
public class DownedReceiver extends BroadcastReceiver {
	final DownedActivity activity;

	public DownedReceiver(DownedActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		// A service broadcast whose progress is not "100" returns here, so only a finished
		// download triggers the reload.
		if (intent.getAction().equals("com.daltalin.shuajizhuanjia.service.DownService")
				&& !"100".equals(intent.getStringExtra("progress"))) {
			return;
		}
		List list = DownedActivity.setDownloadedList(activity, DownedActivity.getDataManager(activity).getDownloadList());
		DownedActivity.reloadList(activity);
		DownedActivity.getCountView(activity).setText(String.valueOf(list.size()));
		DownedActivity.getEmptyView(activity).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
