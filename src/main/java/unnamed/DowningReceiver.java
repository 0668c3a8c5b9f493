/*
 * Updates the downloading list from progress broadcasts. Progress "100" or "111" reloads the tasks
 * from DownloadManager and resets the count and the visibility of the empty view and the list. Any
 * other value updates, in place, each item with the matching snmd5 and then notifies the adapter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltalin.shuajizhuanjia.activity.down.DowningActivity;

import java.util.List;

// 接收 DownService 的下载进度, 更新正在下载列表
public class DowningReceiver extends BroadcastReceiver {
	final DowningActivity activity;

	public DowningReceiver(DowningActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String progress = intent.getStringExtra("progress");
		String snmd5 = intent.getStringExtra("snmd5");
		if (progress.equals("100") || progress.equals("111")) { // 下载完成或已删除: 重新读取任务
			List list = DowningActivity.setDowningList(activity, DownloadManager.getDownloads());
			DowningActivity.reloadList(activity);
			DowningActivity.getCountView(activity).setText(String.valueOf(list.size()));
			DowningActivity.getEmptyView(activity).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			DowningActivity.getListView(activity).setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
			return;
		}
		List list = DowningActivity.getDowningList(activity);
		// The whole list is scanned, so every item sharing that snmd5 is updated.
		for (int i = 0; i < list.size(); i++) {
			DownloadItem item = (DownloadItem) list.get(i);
			if (item.getSnmd5().equals(snmd5)) {
				// Example: "-1" marks the item paused ("03"); "37" marks it downloading ("02")
				// with progress "37", which the adapter shows as 37%.
				if (progress.equals("-1")) { // 已暂停
					item.setStatus("03");
				} else {
					item.setStatus("02");
					item.setProgress(progress);
				}
			}
		}
		DowningActivity.getAdapter(activity).notifyDataSetChanged();
	}
}
