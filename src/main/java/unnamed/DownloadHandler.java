/*
 * Passes every Message this Handler receives on its Looper thread to the static
 * DownService.handleMessage, together with the service instance given at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltalin.shuajizhuanjia.service.DownService;

// 把下载线程的消息交给 DownService 处理
public class DownloadHandler extends Handler {
	final DownService service;

	public DownloadHandler(DownService service) {
		this.service = service;
	}

	public void handleMessage(Message message) {
		DownService.handleMessage(service, message);
	}
}
