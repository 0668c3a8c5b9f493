/*
 * Builds the main screen as a TabHost with four tabs, each hosting an activity, and switches them
 * from a RadioGroup of custom buttons. An arrow image is moved under the checked button. onCreate
 * adds the tabs and measures the views. It then places the arrow and shows the first tab by
 * calling the listener by hand, and only then registers the listener. The back key opens the exit
 * dialog instead of finishing.
 */
package com.daltalin.shuajizhuanjia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.down.DownManageActivity;
import com.daltalin.shuajizhuanjia.activity.rom.RomGroup;
import com.daltalin.shuajizhuanjia.activity.rom.SuperUninstallAcivity;
import com.daltalin.shuajizhuanjia.activity.seting.SetingGroup;

import unnamed.ExitDialogBuilder;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private ImageView arrowImage=null;
	private TabHost tabHost=null;
	private RadioButton settingButton,uninstallButton,romButton,downloadButton;
	private RadioGroup radioGroup=null;
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The theme is set before super.onCreate and the content view, so it applies to the window
		// this activity creates.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		System.out.println("MainActivity----------------onCreate");
		setContentView(R.layout.main_activity);
		arrowImage=(ImageView)findViewById(R.id.arrow);
		tabHost=getTabHost();
		settingButton=(RadioButton) findViewById(R.id.setcentre);
		uninstallButton=(RadioButton) findViewById(R.id.unstall);
		romButton=(RadioButton) findViewById(R.id.choirom);
		downloadButton=(RadioButton) findViewById(R.id.downmanager);
		radioGroup=(RadioGroup) findViewById(R.id.main_radio);
		// Each tag string here must match the one passed to setCurrentTabByTag in onCheckedChanged
		// exactly, or that case will not switch tabs.
		TabHost.TabSpec settingCentreSpec = tabHost.newTabSpec("设置中心").setIndicator(
				"设置中心");
		Intent settingIntent = new Intent(this, SetingGroup.class);
		settingCentreSpec.setContent(settingIntent);
		tabHost.addTab(settingCentreSpec);
		TabHost.TabSpec uninstallSpec = tabHost.newTabSpec("卸载工具").setIndicator(
		"卸载工具");
		Intent uninstallIntent = new Intent(this, SuperUninstallAcivity.class);
		uninstallSpec.setContent(uninstallIntent);
		tabHost.addTab(uninstallSpec);
		TabHost.TabSpec romSpec = tabHost.newTabSpec("刷机ROM").setIndicator(
		"刷机ROM");
		Intent romIntent = new Intent(this, RomGroup.class);
		romSpec.setContent(romIntent);
		tabHost.addTab(romSpec);
		TabHost.TabSpec downloadSpec = tabHost.newTabSpec("下载管理").setIndicator(
		"下载管理");
		Intent downloadIntent = new Intent(this, DownManageActivity.class);
		downloadSpec.setContent(downloadIntent);
		tabHost.addTab(downloadSpec);
		// Measuring with UNSPECIFIED specs lets the views report their natural size, so
		// getMeasuredWidth has values before the first layout pass.
		int widthSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		settingButton.measure(widthSpec, heightSpec);
		arrowImage.measure(widthSpec, heightSpec);
		// This runs before the listener is registered, so setChecked on the next line does not
		// call onCheckedChanged a second time.
		onCheckedChanged(radioGroup, R.id.setcentre);
		settingButton.setChecked(true);
		radioGroup.setOnCheckedChangeListener(this);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This offset centres the arrow under a button, using the setting button's measured width
		// for every button. For example, a 120 px button and a 40 px arrow give 40, so the arrow
		// spans left+40 to left+80.
		int position=(settingButton.getMeasuredWidth()-arrowImage.getMeasuredWidth())/2;
		switch (checkedId) {
		case R.id.setcentre:
			// The arrow is laid out at the top of its parent at its measured height, left-aligned
			// to the checked button plus the offset.
			arrowImage.layout(settingButton.getLeft()+position, 0, settingButton.getLeft()+position+arrowImage.getMeasuredWidth(),0+arrowImage.getMeasuredHeight());
			tabHost.setCurrentTabByTag("设置中心");
			break;
		case R.id.unstall:
			arrowImage.layout(uninstallButton.getLeft()+position, 0, uninstallButton.getLeft()+position+arrowImage.getMeasuredWidth(),0+arrowImage.getMeasuredHeight());
			tabHost.setCurrentTabByTag("卸载工具");
			break;
		case R.id.choirom:
			arrowImage.layout(romButton.getLeft()+position, 0, romButton.getLeft()+position+arrowImage.getMeasuredWidth(),0+arrowImage.getMeasuredHeight());
			tabHost.setCurrentTabByTag("刷机ROM");
			break;
		case R.id.downmanager:
			arrowImage.layout(downloadButton.getLeft()+position, 0, downloadButton.getLeft()+position+arrowImage.getMeasuredWidth(),0+arrowImage.getMeasuredHeight());
			tabHost.setCurrentTabByTag("下载管理");
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("MainActivity---onKeyDown");
		// Back asks through the exit dialog instead of closing the tab host directly.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			new ExitDialogBuilder(this,null).buildDialog().show();
			return true;
		}else{
			return super.onKeyDown(keyCode, event); 
		}
	}
}
