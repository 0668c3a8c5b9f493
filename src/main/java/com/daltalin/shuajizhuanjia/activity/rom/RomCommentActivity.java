/*
 * Shows the comments for one ROM, passed in as the "RomBean" extra, under a header that holds a
 * star rating, a text box and a send button. onCreate starts a CommentLoader thread. Sending
 * validates the input, records the send time and starts a CommentPoster thread; both threads
 * receive this activity, and the static accessors give them its private fields. showMessage posts
 * a CommentUiUpdater to the UI thread. refreshAdapter rebuilds the list from whatever list
 * setCommentList stored last.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.daltalin.shuajizhuanjia.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentAdapter;
import unnamed.CommentLoader;
import unnamed.CommentPoster;
import unnamed.CommentUiUpdater;
import unnamed.DeviceInfo;
import unnamed.ProgressDialogHelper;
import unnamed.RomBean;
import unnamed.TimeUtils;

public class RomCommentActivity extends Activity implements View.OnClickListener {
	/*
	 * UI
	 */
	private RatingBar ratingBar = null;
	private Button sendButton = null;
	private EditText contentEdit = null;
	private ListView listView = null;
		
	private Handler handler = null;
	private RomBean romBean = null;
	private ProgressDialogHelper progressDialogHelper = null;
	private RomGroup romGroup = null;
	/**
	 * Starts as an empty list, so bindAdapter has a list even before any load; setCommentList can
	 * replace it.
	 */
	private List commentList = new ArrayList();
	private CommentAdapter commentAdapter = null;
	/**
	 * Null until the first send, which sets it just before the poster starts.
	 */
	private String sendTime = null;

	public static RomBean getRomBean(RomCommentActivity activity) {
		return activity.romBean;
	}
	
	public static List setCommentList(RomCommentActivity activity, List commentList) {
		activity.commentList = commentList;
		return commentList;
	}
	
	public static RatingBar getRatingBar(RomCommentActivity activity) {
		return activity.ratingBar;
	}
	
	public static EditText getContentEdit(RomCommentActivity activity) {
		return activity.contentEdit;
	}
	
	public static String getSendTime(RomCommentActivity activity) {
		return activity.sendTime;
	}
	
	public static ProgressDialogHelper getProgressDialogHelper(RomCommentActivity activity) {
		return activity.progressDialogHelper;
	}
	
	public static List getCommentList(RomCommentActivity activity) {
		return activity.commentList;
	}
	
	public static CommentAdapter getCommentAdapter(RomCommentActivity activity) {
		return activity.commentAdapter;
	}
	
	public static void refreshAdapter(RomCommentActivity activity) {
		activity.bindAdapter();
	}

	private View inflateView(int id) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(id, null);
		
		return view;
	}
	
	private void initViews() {
		// Expects to be embedded two levels down with a RomGroup as grandparent; any other
		// grandparent type throws ClassCastException.
		this.romGroup = (RomGroup)this.getParent().getParent();
		
		View view = this.inflateView(R.layout.romcomment_activity_header);
		this.ratingBar = (RatingBar)view.findViewById(R.id.info_apraise_ratingbar);
		this.sendButton = (Button)view.findViewById(R.id.sendComment);
		this.sendButton.setOnClickListener(this);
		this.contentEdit = (EditText)view.findViewById(R.id.commentContent);
		this.listView = (ListView)findViewById(R.id.user_apraise_list);
		// The header is attached here, before bindAdapter ever sets an adapter, which older
		// ListView versions require.
		this.listView.addHeaderView(view);	
	}
	
	private void bindAdapter() {
		// A new adapter is built over the current commentList on each call, so a list swapped in
		// by setCommentList shows on the next refresh.
		this.commentAdapter = new CommentAdapter(this, this.commentList);
		this.listView.setAdapter(this.commentAdapter);
		this.commentAdapter.notifyDataSetChanged();
	}
	
	private boolean validateComment() {
		boolean isNormal = true;
		
		// Only the first failing check reports a message. Example: a 3-star rating with 101
		// characters of text passes the first two checks and fails the 100-character limit.
		if (ratingBar.getRating() <= 0) {
			this.showMessage("请选择星星评级", null);
			isNormal = false;
		} else if (this.contentEdit.getText().equals("") || this.contentEdit.getText().length() == 0) {
			this.showMessage("请输入评价内容", null);
			isNormal = false;
		} else if (this.contentEdit.getText().length() > 100) {
			this.showMessage("评价内容输入过多", null);
			isNormal = false;
		}
		
		return isNormal;
	}
	
	private void sendComment() {
		if (this.validateComment()) {
			this.progressDialogHelper.showProgress("提示", "正在发送评价信息");
			
			// The time is taken before the poster thread starts, so getSendTime already returns it
			// while the post is running.
			String deviceId = new DeviceInfo(this).getDeviceId();
			this.sendTime = TimeUtils.getCurrentTime();
			
			CommentPoster poster = new CommentPoster(this, deviceId);
			poster.start();
		}
	}
	
	private void loadComments() {
		this.progressDialogHelper.showProgress("提示", "正字获取ROM的评价信息");
		new CommentLoader(this).start();
	}

	/**
	 * This can be called from worker threads, because the updater runs on the UI thread through
	 * handler. onCreate sets handler before loadComments starts any thread.
	 */
	public void showMessage(String msg, String cause) {
		this.handler.post(new CommentUiUpdater(this,msg,cause));
	}  
	
	@Override
	public void onClick(View view) {
		if (this.sendButton.equals(view)) {
			this.sendComment();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.romcomment_activity);

		this.initViews();

		// Set before loadComments starts the loader thread.
		this.romBean = (RomBean)this.getIntent().getSerializableExtra("RomBean");
		this.handler = new Handler();
		this.progressDialogHelper = new ProgressDialogHelper(this.romGroup);
		
		this.loadComments();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so this activity handles none itself, Back included.
		return false;
	}
}
