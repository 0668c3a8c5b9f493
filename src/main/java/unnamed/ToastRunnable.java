/*
 * Runnable that shows a message as a short toast on the given activity, meant to be posted to the
 * UI thread through a Handler.
 */
package unnamed;

import android.widget.Toast;

import com.daltalin.shuajizhuanjia.weibo.OAuthActivity;

public class ToastRunnable implements Runnable {
	final OAuthActivity activity;
	final String message;
	final String type;
	public ToastRunnable(OAuthActivity activity,String message,String type) {
		this.activity=activity;
		this.message=message;
		this.type=type;
	}

	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		if(type!=null&&type.equals("1")){
		}
	}
}
