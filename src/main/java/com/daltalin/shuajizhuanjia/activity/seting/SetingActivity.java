/*
 * Hosts the settings screen inside a parent BaseGroup, offering three actions: a ROM update check,
 * an app version check and opening the backup screen. Each check shows a progress dialog, then
 * starts a worker thread that receives this activity. Results come back through postMessage, which
 * posts them onto the handler created in onCreate. The update list stored through setUpdateList
 * drives the update dialog and the install result. The static methods at the bottom let outside
 * classes reach private fields and methods.
 */
package com.daltalin.shuajizhuanjia.activity.seting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;
import com.daltalin.shuajizhuanjia.activity.rom.BackupActivity;

import java.io.File;
import java.util.List;

import unnamed.ProgressDialogHelper;
import unnamed.ExitDialogBuilder;
import unnamed.SettingsVersionCheckThread;
import unnamed.VersionResultRunnable;
import unnamed.SettingsDownloadListener;
import unnamed.UpdateDownloadThread;
import unnamed.VersionBean;
import unnamed.RomCheckThread;
import unnamed.UpdateCancelListener;
import unnamed.SetingHandler;

public class SetingActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Taken from getParent() in initViews, so this activity is expected to run as a child of a
	 * BaseGroup; dialogs are built on it rather than on this activity.
	 */
	private BaseGroup parentGroup = null;
	private LinearLayout romAlertLayout = null;
	private LinearLayout updateCheckLayout = null;
	private ProgressDialogHelper progressDialog = null;
	private Handler handler = null;
	/**
	 * Request code passed to startActivityForResult by installApk and matched again in
	 * onActivityResult.
	 */
	private int INSTALL_APK_REQUEST_CODE = 0x2B9;
	/**
	 * Raw list whose first element is read as a VersionBean; it is only assigned through the
	 * static setUpdateList, and showUpdateDialog and onActivityResult both need it non-empty.
	 */
	private List updateList = null;
	
	private void initViews() {
		this.parentGroup = (BaseGroup)this.getParent();
		this.romAlertLayout = (LinearLayout)this.findViewById(R.id.romAlert);
		this.romAlertLayout.setOnClickListener(this);
		this.updateCheckLayout = (LinearLayout)this.findViewById(R.id.update_check);
		this.updateCheckLayout.setOnClickListener(this);
		this.findViewById(R.id.backup).setOnClickListener(this);
	}
	
	/**
	 * Starts the system viewer for the file with the APK MIME type, using a result request so
	 * onActivityResult runs when the installer returns.
	 */
	private void installApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		this.startActivityForResult(intent, INSTALL_APK_REQUEST_CODE);
	}
	
	private void showDownloadProgress() {
		this.progressDialog.showProgress("提示", "正在下载新的版本");
		// The download runs on its own thread; the progress dialog is shown first so it is visible
		// while the thread works.
		new UpdateDownloadThread(this).start();
	}
	
	/**
	 * Builds the dialog text from element 0 only. For example, content "Fixes", version "2.1" and
	 * size "3.5" give "Fixes", then a version line ending "2.1", then a size line ending "3.5MB".
	 */
	private void showUpdateDialog() {
		String type = ((VersionBean)updateList.get(0)).getType();
		// Type "0" gets the normal notice title; any other value, such as "1", gets the
		// important-update title.
		String title = type.equals("0") ? "新版本通知" : "重要新版本更新";
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(((VersionBean)updateList.get(0)).getContent() + "\n")
			.append("新版本:")
			.append(((VersionBean)updateList.get(0)).getVersion() + "\n")
			.append("大小:")
			.append(((VersionBean)updateList.get(0)).getSize() + "MB");
		new AlertDialog.Builder(this.parentGroup)
			.setTitle(title)
			.setMessage(sBuffer.toString())
			.setPositiveButton("下载", new SettingsDownloadListener(this))
			.setNegativeButton("取消", new UpdateCancelListener(this, type))
			.show();
	}
	
	private void showRomUpdatePrompt() {
		this.progressDialog.showProgress("提示", "正在检查手机是否有新版本的ROM");
		new RomCheckThread(this).start();
	}
	
	private void checkVersion() {
		this.progressDialog.showProgress("提示", "正在检查版本");
		new SettingsVersionCheckThread(this).start();
	}
	
	/**
	 * 主线程中调用实际的结果处理逻辑
	 */
	public void postMessage(String message, String url) {
		// Only valid after onCreate, because the handler is created there; the runnable then runs
		// on the handler's thread.
		this.handler.post(new VersionResultRunnable(this, message, url));
	}
	
	/**
	 * 按下返回键时弹出退出对话框
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is consumed and opens the exit dialog; the matching up
		// event and all other keys go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			new ExitDialogBuilder(this, null).buildDialog().show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult----requestCode="+requestCode);
		if (requestCode == this.INSTALL_APK_REQUEST_CODE)  {
			// Runs for any result code, so an important update (type "1") closes this screen even
			// if the install was cancelled.
			String type = ((VersionBean)updateList.get(0)).getType();
			if (type.equals("1")) {
				this.finish();
			}
		}
	}
	
	public void onClick(View v) {
		// The two layouts are matched by reference to the views saved in initViews; the backup
		// entry is matched by id because no field holds it.
		if (this.romAlertLayout.equals(v)) {
			this.showRomUpdatePrompt();
		} else if (this.updateCheckLayout.equals(v)) {
			this.checkVersion();
		} else if (v.getId() == R.id.backup) {
			// The backup screen is opened through the parent group under the key "BackupActivity",
			// not with startActivity.
			this.parentGroup.startChildActivity("BackupActivity", new Intent(this, BackupActivity.class), -1, -1);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("SetingActivity----------------onCreate");
		this.setContentView(R.layout.seting_activity);
		this.initViews();
		// Must come after initViews, because parentGroup is only set there.
		this.progressDialog = new ProgressDialogHelper(this.parentGroup);
		this.handler = new SetingHandler(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("SetingActivity----------------onDestroy");
	}
	
	protected void onPause() {
		super.onPause();
		System.out.println("SetingActivity----------------onPause");
	}
	
	protected void onStart() {
		super.onStart();
		System.out.println("SetingActivity----------------onStart");
	}
	
	protected void onStop() {
		super.onStop();
		System.out.println("SetingActivity----------------onStop");
	}

	public static List getUpdateList(SetingActivity setingActivity) {
		return setingActivity.updateList;
	}

	public static List setUpdateList(SetingActivity setingActivity, List updateList) {
		setingActivity.updateList = updateList;
		return updateList;
	}

	public static void showUpdateDialogStatic(SetingActivity setingActivity) {
		setingActivity.showUpdateDialog();
	}

	public static ProgressDialogHelper getProgressDialog(SetingActivity setingActivity) {
		
		return setingActivity.progressDialog;
	}

	public static Handler getHandler(SetingActivity setingActivity) {
		return setingActivity.handler;
	}

	public static void startDownload(SetingActivity setingActivity) {
		setingActivity.showDownloadProgress();
	}

	public static void installApk(SetingActivity setingActivity, String apkPath) {
		setingActivity.installApk(apkPath);
	}
		
}
