/*
 * Deletes one downloaded entry after confirmation, then refreshes the counter and empty view from
 * the remaining list size and broadcasts so that lists depending on it refresh.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.daltalin.shuajizhuanjia.activity.down.DownedActivity;

// 确定删除已下载文件和记录
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DownedActivity activity;
	final String id;
	final String position;

	public DeleteConfirmListener(DownedActivity activity, String id, String position) {
		this.activity = activity;
		this.id = id;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 先删文件 (按位置取文件名), 再删记录和列表项
		DownedActivity.deleteDownloadedFiles(activity, position);
		DownedActivity.removeDownloadedItem(activity, id, position);
		int size = DownedActivity.getDownloadedList(activity).size();
		DownedActivity.getCountView(activity).setText(String.valueOf(size));
		// Example: deleting the last entry leaves size 0, so the count shows "0" and the empty
		// view appears.
		DownedActivity.getEmptyView(activity).setVisibility(size == 0 ? View.VISIBLE : View.GONE);
		// 刷机列表按下载记录刷新状态
		activity.sendBroadcast(new Intent("com.daltalin.shuajizhuanjia.activity.down.DownedActivity"));
	}
}
