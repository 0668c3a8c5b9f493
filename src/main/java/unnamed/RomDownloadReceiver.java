/*
 * Updates the activity's items from DownService progress broadcasts and redraws the list; a
 * broadcast with any other action triggers a full refreshList instead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalin.shuajizhuanjia.activity.rom.RomRootToolsActivity;

import java.util.List;

/**
 * 按下载服务的广播更新列表中各项的状态; 下载记录变化时重新刷新列表
 */
public class RomDownloadReceiver extends BroadcastReceiver {
	final RomRootToolsActivity activity;

	public RomDownloadReceiver(RomRootToolsActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.daltalin.shuajizhuanjia.service.DownService")) {
			String progress = intent.getStringExtra("progress");
			String snmd5 = intent.getStringExtra("snmd5");
			List items = RomRootToolsActivity.getItems(activity);
			for (int i = 0; i < items.size(); i++) {
				DownloadItem item = (DownloadItem) items.get(i);
				// Every item whose snmd5 matches is updated. "-1" becomes status "03", "100"
				// becomes "04" and "111" becomes "01". Any other value becomes "02" and is kept as
				// the progress, e.g. "45" gives status "02" and progress "45".
				if (item.getSnmd5().equals(snmd5)) {
					if (progress.equals("-1")) {// 已暂停
						item.setStatus("03");
					} else if (progress.equals("100")) {// 下载完成
						item.setStatus("04");
					} else if (progress.equals("111")) {// 下载已删除
						item.setStatus("01");
					} else {
						item.setStatus("02");
						item.setProgress(progress);
					}
				}
			}
			RomRootToolsActivity.getListAdapter(activity).notifyDataSetChanged();
		} else {
			activity.refreshList();
		}
	}
}
