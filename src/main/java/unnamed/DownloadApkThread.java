/*
 * Downloads the first entry of the activity's version list, then reports "下载完成" with the saved
 * path, or "下载失败" with null, through updateProgress.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.ShowActivity;

/**
 * 下载新版本的 apk 到应用目录, 完成后交给安装程序
 */
public class DownloadApkThread extends Thread {
	final ShowActivity activity;

	public DownloadApkThread(ShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * 返回保存的 apk 路径, 下载失败返回 null
	 */
	static String saveApk(VersionBean bean) {
		String url = bean.getUrl();
		// The file name is the URL text after the last slash, e.g. "a/b/app.apk" is saved as
		// app.apk in the app directory.
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (HttpUtils.downloadFile(url, StoragePaths.getAppDir(), name)) {
			return StoragePaths.getAppDir() + name;
		}
		return null;
	}

	public void run() {
		String apkPath = saveApk((VersionBean) ShowActivity.getVersionList(activity).get(0));
		activity.updateProgress(apkPath != null ? "下载完成" : "下载失败", apkPath);
	}
}
