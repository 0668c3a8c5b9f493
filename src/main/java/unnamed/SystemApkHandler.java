/*
 * Main-thread handler for the system apk screen: it shows each found name in the search dialog,
 * ends the search by closing the dialog and refreshing counts and list, and drops an uninstalled
 * package from the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.daltalin.shuajizhuanjia.activity.rom.UnSystemApkActivity;

/**
 * 系统APK界面的消息: 0 显示搜到的 apk 名, 2 搜索完毕, 697 从列表去掉已删除的程序
 */
public class SystemApkHandler extends Handler {
	final UnSystemApkActivity activity;

	public SystemApkHandler(UnSystemApkActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		String str = (String) msg.obj;
		// A message 0 with no name matches no branch and is ignored.
		if (msg.what == 0 && str != null) {
			((AlertDialog) UnSystemApkActivity.getDialog(activity)).setMessage(str + ".apk");
		} else if (msg.what == 2) {
			UnSystemApkActivity.getDialog(activity).cancel();
			// Drops the activity's pending posts on this handler once the search is done.
			removeCallbacks(activity);
			UnSystemApkActivity.getSysApkCountView(activity).setText(String.valueOf(activity.apkList.size()));
			UnSystemApkActivity.getInstallApkCountView(activity).setText(
					String.valueOf(UnSystemApkActivity.getInstalledAppCount(activity)));
			UnSystemApkActivity.getAdapter(activity).notifyDataSetChanged();
		} else if (msg.what == 697) {
			// Removes only the first item whose package name matches and leaves the loop right
			// after remove(i); an unknown or null name leaves the list as it is, though the
			// adapter is still refreshed.
			for (int i = 0; i < activity.apkList.size(); i++) {
				if (((AppItem) activity.apkList.get(i)).getPackageName().equals(str)) {
					activity.apkList.remove(i);
					break;
				}
			}
			UnSystemApkActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}
}
