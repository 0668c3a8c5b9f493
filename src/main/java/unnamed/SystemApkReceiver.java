/*
 * Receives the checkbox broadcasts from the system apk list and stores the new check flag on the
 * item at the sent position.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalin.shuajizhuanjia.activity.rom.UnSystemApkActivity;

/**
 * 系统APK列表: 记下复选框改变的那一项的选中标记
 */
public class SystemApkReceiver extends BroadcastReceiver {
	final UnSystemApkActivity activity;

	public SystemApkReceiver(UnSystemApkActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		// The position travels as a string extra and is parsed back; a non-numeric value throws
		// NumberFormatException.
		int position = Integer.parseInt(intent.getStringExtra("position"));
		((AppItem) activity.apkList.get(position)).setCheckState(intent.getStringExtra("check"));
	}
}
