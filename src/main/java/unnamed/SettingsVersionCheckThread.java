/*
 * Runs the version query off the UI thread, and the list returned by setUpdateList decides the
 * outcome. A non-empty list is sent as message 1 to the activity's handler, so the update dialog
 * opens on that handler's thread.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

import java.util.List;

/**
 * 设置中心的版本检查: 有新版本时弹出更新对话框, 否则提示
 */
public class SettingsVersionCheckThread extends Thread {
	final SetingActivity activity;

	public SettingsVersionCheckThread(SetingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			List list = SetingActivity.setUpdateList(activity, VersionCheckThread.queryVersion(activity));
			if (list.size() > 0) {
				SetingActivity.getHandler(activity).sendEmptyMessage(1);
			} else {
				activity.postMessage("当前已是最新版本", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage("检查版本失败", null);
		}
	}
}
