/*
 * Shows and dismisses a cancelable spinner ProgressDialog on the given context, holding at most
 * one dialog reference at a time.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框帮助类
 */
public class ProgressDialogHelper {
	private Context context = null;
	private ProgressDialog progressDialog = null;

	public ProgressDialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * Must follow showProgress, because progressDialog is null before the first show and after
	 * each dismiss.
	 */
	public void dismissProgress() {
		progressDialog.dismiss();   
		progressDialog.cancel();
		progressDialog = null;
	}

	public void showProgress(String title, String message) {
		// Each call builds a new dialog and replaces the reference, so only the most recent one
		// can be dismissed here.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progressDialog.setTitle(title);
    	progressDialog.setMessage(message);
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);	
		progressDialog.show();
	}
}
