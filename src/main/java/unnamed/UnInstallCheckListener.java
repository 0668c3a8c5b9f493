/*
 * Turns a list row's checkbox change into a broadcast carrying the row position and "1" or "0", so
 * the receiver of the hosting screen can record that row's state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.daltalin.shuajizhuanjia.activity.rom.UnSystemApkActivity;

/**
 * 列表复选框监听: 广播给所在界面, 第 position 项改为选中("1")或未选中("0")
 */
public class UnInstallCheckListener implements CompoundButton.OnCheckedChangeListener {
	private Context context;
	private String position;

	public UnInstallCheckListener(Context context, String position) {
		this.context = context;
		this.position = position;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent intent = null;
		// The action string chooses the receiver: the system apk screen gets one action, every
		// other context gets the other.
		if (context instanceof UnSystemApkActivity) {
			intent = new Intent("com.daltalin.shuajizhuanjia.adapter.UnSystemApkAdapter");
		} else {
			intent = new Intent("com.daltalin.shuajizhuanjia.adapter.UnInstallApkAdapter");
		}
		intent.putExtra("position", position);
		intent.putExtra("check", isChecked ? "1" : "0");
		context.sendBroadcast(intent);
	}
}
