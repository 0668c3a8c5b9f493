/*
 * Hosts two embedded child activities, one listing system packages and one listing user-installed
 * packages, and switches between them with two tab buttons. Each switch clears contentLayout,
 * starts the chosen activity through the LocalActivityManager under one shared id, adds that
 * window's decor view, and then sets both tab backgrounds. onStart always shows the system tab,
 * and a back press opens an exit dialog instead of leaving.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltalin.shuajizhuanjia.R;

import unnamed.ExitDialogBuilder;

/**
 * Both tabs start their activity under the id "SuperUninstallActivityGroup". Starting a tab
 * replaces whatever activity that id held before.
 */
public class SuperUninstallAcivity extends ActivityGroup implements
		View.OnClickListener {
	private Button systemApkButton = null;;
	private Button installApkButton = null;;
	private LinearLayout contentLayout = null;

	/**
	 * 初始化视图
	 */
	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.apk_content);
		systemApkButton = (Button) findViewById(R.id.system_apk);
		systemApkButton.setOnClickListener(this);
		installApkButton = (Button) findViewById(R.id.install_apk);
		installApkButton.setOnClickListener(this);
	}

	/**
	 * 显示系统文件
	 */
	private void showSystemApks() {
		// Removing the old views first leaves only the current child's decor view in the layout.
		contentLayout.removeAllViews();
		Intent intent = new Intent(SuperUninstallAcivity.this,
				UnSystemApkActivity.class);
		// With CLEAR_TOP, LocalActivityManager destroys the activity under the id and starts a new
		// one even when the intent matches, so every tab click shows a freshly built child.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View llView = getLocalActivityManager()
				.startActivity("SuperUninstallActivityGroup", intent)
				.getDecorView();
		contentLayout.addView(llView);
		// The backgrounds change together, so the two buttons always show the same tab as
		// selected.
		systemApkButton.setBackgroundResource(R.drawable.tab2_apk_left0);
		installApkButton.setBackgroundResource(R.drawable.tab2_apk_right0);
	}

	/**
	 * 显示用户安装的程序
	 */
	private void showInstalledApks() {
		contentLayout.removeAllViews();
		Intent intent = new Intent(SuperUninstallAcivity.this,
				UnInstalledApk.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View llView = getLocalActivityManager()
				.startActivity("SuperUninstallActivityGroup", intent)
				.getDecorView();
		contentLayout.addView(llView);
		systemApkButton.setBackgroundResource(R.drawable.tab2_apk_left1);
		installApkButton.setBackgroundResource(R.drawable.tab2_apk_right1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Intercepted in dispatchKeyEvent, before the embedded child sees the key, so back opens
		// the exit dialog whichever tab is showing. Only the down action is consumed.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ExitDialogBuilder dialogBuilder = new ExitDialogBuilder(
					SuperUninstallAcivity.this, null);
			Dialog dialog = dialogBuilder.buildDialog();
			dialog.show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(systemApkButton)) {
			showSystemApks();
		} else if (view.equals(installApkButton)) {
			showInstalledApks();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("SuperUninstallAcivity-----------------onCreate");
		setContentView(R.layout.superuninstall_activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		System.out.println("SuperUninstallAcivity-----------------onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("SuperUninstallAcivity-----------------onPause");
		super.onPause();
	}

	@Override
	protected void onStart() {
		System.out.println("SuperUninstallAcivity-----------------onStart");
		super.onStart();
		// Runs on every start, so coming back to this screen resets it to the system tab.
		showSystemApks();
	}

	@Override
	protected void onStop() {
		System.out.println("SuperUninstallAcivity-----------------onStop");
		super.onStop();
	}
}
