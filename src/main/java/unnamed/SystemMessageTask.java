/*
 * Runnable that shows the given text as a short toast, meant to be posted onto the UI thread from
 * background work.
 */
package unnamed;

import android.widget.Toast;

import android.content.Context;

/**
 * 系统APK和备份界面的提示, 在 UI 线程上显示
 */
public class SystemMessageTask implements Runnable {
	final Context context;
	final String message;

	public SystemMessageTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
