/*
 * On a worker thread, renames a file to the path held in url, then posts a success or failure text
 * to the activity.
 */
package unnamed;

import com.daltalin.shuajizhuanjia.activity.down.DownedActivity;

import java.io.File;

// 把下载文件移到SD卡主目录
public class MoveToSdCardThread extends Thread {
	final DownedActivity activity;
	final String localDir;
	final String url;

	public MoveToSdCardThread(DownedActivity activity, String localDir, String url) {
		this.activity = activity;
		this.localDir = localDir;
		this.url = url;
	}

	public void run() {
		// File.renameTo returns false rather than throwing, e.g. when the target lies on another
		// filesystem.
		if (new File(localDir).renameTo(new File(url))) {
			activity.postMessage("已移至SD卡主目录");
		} else {
			activity.postMessage("移动失败");
		}
	}
}
