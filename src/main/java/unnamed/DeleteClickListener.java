/*
 * Dialog listener bound to one list position; a click on any button it is attached to removes the
 * download at that position.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltalin.shuajizhuanjia.activity.down.DowningActivity;

// 确定删除下载任务
public class DeleteClickListener implements DialogInterface.OnClickListener {
	final DowningActivity activity;
	final int position;

	public DeleteClickListener(DowningActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		DowningActivity.removeItemAt(activity, position);
	}
}
