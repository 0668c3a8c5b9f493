/*
 * Hosts the ROM tab's two sub-screens inside a RomGroup: a device-matching screen and a ROM, root
 * and tools screen. Each one is started as an embedded activity, and its window is placed in
 * contentLayout. onCreate wires the views, builds the helpers and starts a background load of
 * brands and models behind a progress dialog. The static accessors give code outside the class its
 * private fields, and the loader and fetch threads receive this activity. showResult is the way
 * back to the UI thread: it posts to the Handler made in onCreate.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltalin.shuajizhuanjia.R;

import unnamed.BrandModelDao;
import unnamed.BrandModelLoader;
import unnamed.BrandModelBean;
import unnamed.DeviceInfo;
import unnamed.ProgressDialogHelper;
import unnamed.RomRootToolBean;
import unnamed.RomFetchThread;
import unnamed.RomResultRunnable;

public class RomActivity extends ActivityGroup implements View.OnClickListener {
	/*
	 * UI
	 */
	private RomGroup romGroup = null;
	private Button installedButton = null;
	private Button downloadButton = null;
	private LinearLayout contentLayout = null;
	
	private BrandModelDao brandModelDao = null;
	private ProgressDialogHelper progressDialogHelper = null;
	private DeviceInfo deviceInfo = null;
	private Handler handler = null;
	private BrandModelBean brandModelBean = null;
	private RomRootToolBean romRootToolBean = null;
	
	/**
	 * Static setters return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static RomRootToolBean setRomRootToolBean(RomActivity activity, RomRootToolBean romRootToolBean) {
		activity.romRootToolBean = romRootToolBean;
		return romRootToolBean;
	}
	
	public static BrandModelBean getBrandModelBean(RomActivity activity) {
		return activity.brandModelBean;
	}
	
	public static BrandModelBean setBrandModelBean(RomActivity activity, BrandModelBean brandModelBean) {
		activity.brandModelBean = brandModelBean;
		return brandModelBean;
	}
	
	public static ProgressDialogHelper getProgressDialogHelper(RomActivity activity) {
		return activity.progressDialogHelper;
	}
	
	public static DeviceInfo getDeviceInfo(RomActivity activity) {
		return activity.deviceInfo;
	}
	
	/**
	 * These static entry points let other classes switch the visible sub-screen. They change
	 * views, so they must be called on the UI thread.
	 */
	public static void startDeviceMatching(RomActivity activity) {
		activity.showDeviceMatching();
	}
	
	public static void startRomTools(RomActivity activity) {
		activity.showRomTools();
	}
	
	private void initViews() {
		// The parent must be a RomGroup, or this cast throws ClassCastException. The group is
		// later the context for the progress dialog.
		this.romGroup = (RomGroup) this.getParent();
		this.contentLayout = (LinearLayout)findViewById(R.id.linearLayout1);
		
		installedButton = (Button)findViewById(R.id.manage_installed);
		installedButton.setOnClickListener(this);
		
		downloadButton = (Button)findViewById(R.id.manage_download);
		downloadButton.setOnClickListener(this);
	}
	
	private void loadBrandModels() {
		this.progressDialogHelper.showProgress("提示", "正在获取品牌和型号");
		new BrandModelLoader(this).start();
	}
	
	/**
	 * cls here is the value handed to RomFetchThread, not the one given to handleRomRequest;
	 * handleRomRequest maps one to the other.
	 */
	private void fetchRomInfo(String cls, String brandSnmd5, String modelSnmd5) {
		System.out.println("cls:"+cls);
		this.progressDialogHelper.showProgress("提示", "正在获取刷机相关");
		new RomFetchThread(this, cls, brandSnmd5, modelSnmd5).start();
	}
	
	private void showDeviceMatching() {
		this.installedButton.setBackgroundResource(R.drawable.tab2_pipei_left0);
		this.installedButton.setTextColor(Color.parseColor("#9bc258"));
		this.downloadButton.setBackgroundResource(R.drawable.tab2_pipei_right0);
		this.downloadButton.setTextColor(Color.parseColor("#474948"));
		// Both sub-screens start under the same id "RomActivity" in the local activity manager.
		// The layout is emptied first, so only the newly started window is shown. The chosen tab
		// gets the #9bc258 text color and the other #474948.
		this.contentLayout.removeAllViews();
		
		Intent intent = new Intent(this,DeviceMatchingActivity.class);
		// This is the value last stored through setBrandModelBean, and null before any store.
		intent.putExtra("brandAndModelBean",this.brandModelBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		View view = this.getLocalActivityManager().startActivity("RomActivity", intent).getDecorView();
		this.contentLayout.addView(view);
	}
	
	private void showRomTools() {
		this.installedButton.setBackgroundResource(R.drawable.tab2_pipei_left1);
		this.installedButton.setTextColor(Color.parseColor("#474948"));
		this.downloadButton.setBackgroundResource(R.drawable.tab2_pipei_right1);
		this.downloadButton.setTextColor(Color.parseColor("#9bc258"));
		this.contentLayout.removeAllViews();

		Intent intent = new Intent(this, RomRootToolsActivity.class);
		// This is the value last stored through setRomRootToolBean, and null before any store.
		intent.putExtra("romAndRootAndToolBean", this.romRootToolBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		View view = this.getLocalActivityManager().startActivity("RomActivity", intent).getDecorView();
		this.contentLayout.addView(view);
	}
	
	/**
	 * This can be called from a worker thread, because the RomResultRunnable runs on the thread
	 * that created handler. handler must therefore be set in onCreate before any call.
	 */
	public void showResult(final String msg, final String cause) {
		this.handler.post(new RomResultRunnable(this, msg, cause));
	}
	
	/**
	 * cls picks the path and must not be null. "0" uses the brand and model stored by
	 * BrandModelDao and fetches with class "1", or asks for manual input when nothing is stored.
	 * "1" fetches with class "0", "2" fetches with class "1", and any other value does nothing.
	 * Example: cls "2" with brand "b" and model "m" becomes fetchRomInfo("1", "b", "m").
	 */
	public void handleRomRequest(String cls, String brandSnmd5, String modelSnmd5) {
		if (cls.equals("0")) {
			BrandModelBean group = this.brandModelDao.queryBrandModels();
			
			if (group != null) {
				this.fetchRomInfo("1", group.getBrand(), group.getModel());
			} else {
				this.showResult("请手动输入手机品牌型号", null);
			}		
		} else if (cls.equals("1")) {
			this.fetchRomInfo("0", brandSnmd5, modelSnmd5);
		} else if (cls.equals("2")) {
			this.fetchRomInfo("1", brandSnmd5, modelSnmd5);
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.installedButton)) {
			this.showDeviceMatching();
		} else if (v.equals(this.downloadButton)) {
			// The second tab goes through the stored-model lookup instead of opening its screen
			// directly. The null brand and model are never read, because path "0" takes its values
			// from the DAO.
			this.handleRomRequest("0", null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.rom_activity);

		this.initViews();
		
		// Order matters here. initViews sets romGroup, which the dialog helper needs, and handler
		// must exist before loadBrandModels starts a thread that may call showResult.
		this.brandModelDao = new BrandModelDao(this);
		this.progressDialogHelper = new ProgressDialogHelper(this.romGroup);
		this.deviceInfo = new DeviceInfo(this);
		this.handler = new Handler();
		
		this.loadBrandModels();
	}
}
