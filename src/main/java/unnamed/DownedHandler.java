/*
 * Keeps a reference to the downloaded-list activity and adds no message handling of its own.
 */
package unnamed;

import android.os.Handler;

import com.daltalin.shuajizhuanjia.activity.down.DownedActivity;

// 已下载页面的主线程 Handler, 工作线程经 postMessage 把结果送回
public class DownedHandler extends Handler {
	final DownedActivity activity;

	public DownedHandler(DownedActivity activity) {
		this.activity = activity;
	}
}
