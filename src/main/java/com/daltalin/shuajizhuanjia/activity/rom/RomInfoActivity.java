/*
 * Shows one ROM, passed as the "RomBean" extra, with its details and download state at the top and
 * three tabs below. The tabs are description, setup and comments; each is an embedded activity
 * placed into contentLayout and handed the same bean. onCreate fills in the details and download
 * state, then registers a DownProgressReceiver that holds this activity. The static accessors
 * expose the bean, the download button and the status text. onStart shows the description tab, and
 * a click on the download button goes to a new DownloadClickListener.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.HashMap;

import unnamed.DownProgressReceiver;
import unnamed.DownloadClickListener;
import unnamed.DownloadDao;
import unnamed.RomBean;

public class RomInfoActivity extends ActivityGroup implements View.OnClickListener {
	/*
	 * UI
	 */
	private BaseGroup baseGroup = null;
	
	private TextView nameText = null;
	private TextView versionText = null;
	private TextView sizeText = null;
	private TextView updateText = null;
	private TextView downloadCountText = null;
	private ImageButton downloadButton = null;
	private TextView typeText = null;
	
	private Button presentationButton = null;
	private Button courseButton = null;
	private Button appraiseButton = null;
	
	private LinearLayout contentLayout = null;
	
	private RomBean romBean = null;
	private DownloadDao downloadDao = null;

	public static RomBean getDownItem(RomInfoActivity activity) {
		return activity.romBean;
	}
	
	public static ImageButton getDownStatusView(RomInfoActivity activity) {
		return activity.downloadButton;
	}
	
	public static TextView getDownStatusText(RomInfoActivity activity) {
		return activity.typeText;
	}

	private void initViews() {
		// The parent must be a BaseGroup, or this cast throws.
		this.baseGroup = (BaseGroup)this.getParent();
		
		this.nameText = (TextView)findViewById(R.id.romname);
		this.versionText = (TextView)findViewById(R.id.romdetail_version);
		this.sizeText = (TextView)findViewById(R.id.romdetail_size);
		this.updateText = (TextView)findViewById(R.id.romdetail_update);
		this.downloadCountText = (TextView)findViewById(R.id.romdetail_downcount);
		this.downloadButton = (ImageButton)findViewById(R.id.romdetail_download);
		this.downloadButton.setOnClickListener(this);
		
		this.typeText = (TextView)findViewById(R.id.romdetail_type);
		
		this.presentationButton = (Button)findViewById(R.id.rom_presentation);
		this.presentationButton.setOnClickListener(this);
		
		this.courseButton = (Button)findViewById(R.id.rom_course);
		this.courseButton.setOnClickListener(this);
		
		this.appraiseButton = (Button)findViewById(R.id.user_appraise);
		this.appraiseButton.setOnClickListener(this);
				
		this.contentLayout = (LinearLayout)findViewById(R.id.activity_view);
	}
	
	/**
	 * Needs romBean, the views and downloadDao, so it runs after initViews and the DAO in
	 * onCreate. The DownService state map is keyed by snmd5 and takes precedence: "0" gives the
	 * paused look and "1" the in-progress look with "0%". Only when neither applies does
	 * hasDownloadedMd5 choose between the finished and free-download looks. Example: an entry "1"
	 * shows down_status3_02 and "0%" even if the DAO has a record for that snmd5.
	 */
	private void refreshStatus() {
		this.nameText.setText(this.romBean.getTitle());
		this.versionText.setText(this.romBean.getVersion());
		// No conversion is done: a size of 350 shows as "350M".
		this.sizeText.setText(this.romBean.getSize()+"M");
		this.updateText.setText(this.romBean.getUpdateTime());
		this.downloadCountText.setText(this.romBean.getDownloadCount());
		// This static map is shared with DownService and read in place; a null map falls through
		// to the DAO check.
		HashMap downloadStates = DownService.downloadStates;
		
		if (downloadStates != null && downloadStates.size() > 0 && 
				downloadStates.get(this.romBean.getSnmd5()) != null && 
				((String)downloadStates.get(this.romBean.getSnmd5())).equals("0")) {
			this.downloadButton.setBackgroundResource(R.drawable.down_status3_03);
			this.typeText.setText("已暂停");
			this.typeText.setTextColor(Color.parseColor("#bdbdbd"));
		} else if (downloadStates != null && downloadStates.size() > 0 && 
				downloadStates.get(this.romBean.getSnmd5()) != null && 
				((String)downloadStates.get(this.romBean.getSnmd5())).equals("1")) {
			this.downloadButton.setBackgroundResource(R.drawable.down_status3_02);
			this.typeText.setText("0%");
			this.typeText.setTextColor(Color.parseColor("#55a20a"));
		} else if (downloadDao.hasDownloadedMd5(this.romBean.getSnmd5())) {
			this.downloadButton.setBackgroundResource(R.drawable.down_status3_04);
			this.typeText.setText("下载完成");
			this.typeText.setTextColor(Color.parseColor("#f58f1b"));
		} else {
			this.downloadButton.setBackgroundResource(R.drawable.down_status3_01);
			this.typeText.setText("免费下载");
			this.typeText.setTextColor(Color.parseColor("#8e8e8f"));
		}
	}
	
	/**
	 * Each tab empties contentLayout, starts its activity under its own id and adds the new
	 * window. The chosen tab gets the #7f5738 text color and the others #999999.
	 */
	private void showContentTab() {
		this.contentLayout.removeAllViews();
		
		Intent intent = new Intent(this, RomContentActivity.class);
		intent.putExtra("RomBean", this.romBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		View view = this.getLocalActivityManager().startActivity("RomContentActivity", intent).getDecorView();
		this.contentLayout.addView(view);
		
		this.presentationButton.setBackgroundResource(R.drawable.tab3_bar_left);
		this.presentationButton.setTextColor(Color.parseColor("#7f5738"));
		
		this.courseButton.setBackgroundResource(R.drawable.tab3_bar_centre);
		this.courseButton.setTextColor(Color.parseColor("#999999"));
		
		this.appraiseButton.setBackgroundResource(R.drawable.tab3_bar_right);
		this.appraiseButton.setTextColor(Color.parseColor("#999999"));
	}
	
	private void showSetupTab() {
		this.contentLayout.removeAllViews();
		
		Intent intent = new Intent(this, RomSetupActivity.class);
		intent.putExtra("RomBean", this.romBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		View view = this.getLocalActivityManager().startActivity("RomSetupActivity", intent).getDecorView();
		this.contentLayout.addView(view);
		
		this.presentationButton.setBackgroundResource(R.drawable.tab3_bar_left1);
		this.presentationButton.setTextColor(Color.parseColor("#999999"));
		
		this.courseButton.setBackgroundResource(R.drawable.tab3_bar_centre1);
		this.courseButton.setTextColor(Color.parseColor("#7f5738"));
		
		this.appraiseButton.setBackgroundResource(R.drawable.tab3_bar_right1);
		this.appraiseButton.setTextColor(Color.parseColor("#999999"));	
	}
	
	private void showCommentTab() {
		this.contentLayout.removeAllViews();
		
		Intent intent = new Intent(this, RomCommentActivity.class);
		intent.putExtra("RomBean", this.romBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		View view = this.getLocalActivityManager().startActivity("RomCommentActivity", intent).getDecorView();
		this.contentLayout.addView(view);
		
		this.presentationButton.setBackgroundResource(R.drawable.tab3_bar_left2);
		this.presentationButton.setTextColor(Color.parseColor("#999999"));
		
		this.courseButton.setBackgroundResource(R.drawable.tab3_bar_centre2);
		this.courseButton.setTextColor(Color.parseColor("#999999"));
		
		this.appraiseButton.setBackgroundResource(R.drawable.tab3_bar_right2);
		this.appraiseButton.setTextColor(Color.parseColor("#7f5738"));
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(this.presentationButton)) {
			this.showContentTab();
		} else if (v.equals(this.courseButton)) {
			this.showSetupTab();
		} else if (v.equals(this.appraiseButton)) {
			this.showCommentTab();
		} else if (v.equals(this.downloadButton)) {
			// A new listener is made on each click and given this activity and the bean; its
			// onClick does the download handling.
			new DownloadClickListener(this, this.romBean).onClick(v);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("RomInfoActivity---onCreate");
		this.setContentView(R.layout.rominfo_activity);
	
		// Read before refreshStatus, which shows its fields.
		this.romBean = (RomBean)this.getIntent().getSerializableExtra("RomBean");
		
		this.initViews();
		
		this.downloadDao = new DownloadDao(this);
		this.refreshStatus();
		IntentFilter filter = new IntentFilter();
		// Listens for broadcasts whose action is DownService's class name, from here until
		// onDestroy, so a download that ends while this screen is stopped still shows.
		filter.addAction("com.daltalin.shuajizhuanjia.service.DownService");
		this.registerReceiver(this.downloadReceiver, filter); 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("RomInfoActivity---onStart");
		// Runs on every start, so each return to this screen shows the description tab again,
		// whichever tab was open before.
		this.showContentTab();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("RomInfoActivity---onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("RomInfoActivity---onDestroy");	
		if (this.downloadReceiver != null) {
			this.unregisterReceiver(this.downloadReceiver);
		}
		
	}
	
	/**
	 * The field initializer runs at construction, so the receiver exists before onCreate registers
	 * it.
	 */
	private BroadcastReceiver downloadReceiver = new DownProgressReceiver(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so this group handles none itself, Back included.
		return false;
	}
}
