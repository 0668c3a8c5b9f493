/*
 * Builds a confirm-exit AlertDialog whose two button listeners are each given this builder, so
 * they can use its package-visible activity, handler and dialog fields.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;

/**
 * 退出对话框: 确定结束 activity, 取消关闭对话框并通知 handler
 */
public class ExitDialogBuilder {
	Dialog dialog;
	Activity activity;
	Handler handler;

	public ExitDialogBuilder(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so it always points at the most
	 * recently built one.
	 */
	public Dialog buildDialog() {
		dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("确定", new FinishOnClickListener(this))
				.setNegativeButton("取消", new DismissHandlerListener(this)).create();
		return dialog;
	}
}
