/*
 * Start screen that checks for a newer app version before opening the main screen. onCreate starts
 * a statistics thread and a version-check thread behind a progress dialog. Static accessors give
 * the helper handler, threads and listeners reach to the private version list, progress dialog,
 * update dialog, download and installer. The installer is started for a result. When it returns,
 * type "1" finishes the activity and any other type runs this Runnable, which opens MainActivity.
 */
package com.daltalin.shuajizhuanjia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dratanor.utils.AdManager;
import com.daltalin.shuajizhuanjia.R;

import java.io.File;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DownloadApkThread;
import unnamed.ExitDialogBuilder;
import unnamed.ProgressDialogHelper;
import unnamed.ShowDialogClickListener;
import unnamed.ShowExitListener;
import unnamed.ShowHandler;
import unnamed.ShowMessageRunnable;
import unnamed.StatisticsThread;
import unnamed.VersionBean;
import unnamed.VersionCheckThread;

public class ShowActivity extends Activity implements Runnable {
	private ProgressDialogHelper progressDialog = null;
	private Handler handler = new ShowHandler(this);

	public static Handler getHandler(ShowActivity activity) {
		return activity.handler;
	}

	private List versionList = null;

	/**
	 * Returns the list it stores, so a caller can assign and use it in one expression.
	 */
	public static List setVersionList(ShowActivity activity, List versionList) {
		activity.versionList = versionList;
		return versionList;
	}

	public static void launchInstallerFor(ShowActivity activity, String apkPath) {
		activity.launchInstaller(apkPath);
	}

	/**
	 * ACTION_VIEW with the APK MIME type opens the system package installer. requestCode lets
	 * onActivityResult recognise the return.
	 */
	private void launchInstaller(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, requestCode);
	}

	public static List getVersionList(ShowActivity activity) {
		return activity.versionList;
	}


	/**
	 * Reads only the first entry, so versionList must already be set and non-empty. Type "0" gives
	 * the normal title; any other value gives the important-update title. The cancel listener
	 * receives the type.
	 */
	private void showUpdateDialog() {
		VersionBean bean = (VersionBean) versionList.get(0);
		String type=bean.getType();
		String dialogTitle="新版本通知";
		if(type.equals("0")){
			dialogTitle="新版本通知";
		}else{
			dialogTitle="重要新版本更新";
		}
		StringBuffer dialogMsg = new StringBuffer();
		dialogMsg.append(bean.getContent()+"\n" ).append(
				"新版本:" + bean.getVersion()+"\n").append("大小:" + bean.getSize()+"MB");
		new AlertDialog.Builder(this).setTitle(dialogTitle).setMessage(
				dialogMsg.toString()).setPositiveButton("下载",
				new ShowDialogClickListener(this)).setNegativeButton("取消",
				new ShowExitListener(this,type)).show();
	}

	/**
	 * Shared by launchInstaller and onActivityResult to match the installer's result.
	 */
	private int requestCode = 0x2b9;

	/**
	 * The progress dialog is shown before the check thread starts, so progressDialog must already
	 * be created.
	 */
	private void checkVersion() {
		progressDialog.showProgress("提示", "正在检查版本");
		new VersionCheckThread(this).start();
	}

	public static void triggerDownload(ShowActivity activity) {
		activity.downloadNewVersion();
	}

	public static ProgressDialogHelper getProgressDialog(ShowActivity activity) {
		return activity.progressDialog;
	}

	private void downloadNewVersion() {
		progressDialog.showProgress("提示", "正在下载新的版本");
		new DownloadApkThread(this).start();
	}

	public static void triggerUpdateDialog(ShowActivity activity) {
		activity.showUpdateDialog();
	}

	public void fetchVersionInfo() {
		new StatisticsThread(this).start();
	}

	/**
	 * Posts the message to the handler, which was created with the activity, so it runs on that
	 * thread instead of the caller's.
	 */
	public void updateProgress(String str, String backUrl) {
		this.handler.post(new ShowMessageRunnable(this, str, backUrl));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult----requestCode=" + requestCode);
		if (requestCode == this.requestCode) {
			VersionBean bean = (VersionBean) versionList.get(0);
			String type=bean.getType();
			// Type "1" closes the app after the installer returns; other types go on to the main
			// screen.
			if(type.equals("1")){
				this.finish();
			}else{
				run();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity);
		// progressDialog is created after this thread starts but before checkVersion, which needs
		// it to be non-null.
		fetchVersionInfo();
		progressDialog = new ProgressDialogHelper(this);
		checkVersion();
		AdManager.init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Drops any pending post of this Runnable so the main screen does not open behind the
			// exit dialog.
			handler.removeCallbacks(this);
			new ExitDialogBuilder(ShowActivity.this, handler).buildDialog().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void run() {
		ActivityLauncher.launch(ShowActivity.this, MainActivity.class, true,
				-1, -1);
	}
}
