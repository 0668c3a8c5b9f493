package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.daltalin.shuajizhuanjia.R;

import unnamed.RomBean;

public class RomSetupActivity extends Activity {
	private WebView webView = null;
	private RomBean romBean = null;

	/**
	 * 加载刷机步骤页面
	 */
	private void loadWebPage() {
		webView = (WebView) findViewById(R.id.web_rom_presentation);
		// Requires the "RomBean" extra. The page URL gets the entry's snmd5 as the snmd5 query
		// parameter.
		webView.loadUrl(romBean.getSetupUrl() + "?snmd5=" + romBean.getSnmd5());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.romsetup_activity);
		romBean = (RomBean) getIntent().getSerializableExtra("RomBean");

		// 加载web页面
		loadWebPage();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as unhandled, and Activity's default key handling is skipped.
		return false;
	}
}
