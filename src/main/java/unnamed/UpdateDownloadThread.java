/*
 * Downloads the first entry of the settings screen's update list, then reports 下载完成 with the saved
 * path or 下载失败 with null, so a null path marks the failure.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.seting.SetingActivity;

/**
 * 设置中心下载新版本, 完成后安装
 */
public class UpdateDownloadThread extends Thread {
	final SetingActivity activity;

	public UpdateDownloadThread(SetingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String apkPath = DownloadApkThread.saveApk((VersionBean) SetingActivity.getUpdateList(activity).get(0));
		activity.postMessage(apkPath != null ? "下载完成" : "下载失败", apkPath);
	}
}
