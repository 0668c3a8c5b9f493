/*
 * Shows one ROM's description page in a WebView and offers two actions: a feedback dialog and
 * sharing the ROM title on Weibo. Feedback input is validated, then handed to a FeedbackThread
 * that receives this activity. Sharing reads a saved token pair from the "weiboToken" preferences.
 * With both values present it posts a status at once; otherwise it stores the text, fetches a
 * request token and opens the authorization page. Network calls run on new threads and report back
 * through showMessage, which posts to the UI thread.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;

import unnamed.DeviceInfo;
import unnamed.FeedbackThread;
import unnamed.OAuthToken;
import unnamed.ProgressDialogHelper;
import unnamed.ProgressToastRunnable;
import unnamed.RomBean;
import unnamed.WeiboClient;
import unnamed.WeiboException;
import unnamed.WeiboManager;
import unnamed.WeiboSession;
import unnamed.WeiboStatus;

public class RomContentActivity extends Activity implements View.OnClickListener {
	/*
	 * UI
	 */
	private BaseGroup baseGroup = null;
	private WebView webView = null;
	private Button submitProButton = null;
	private Button shareWeiboButton = null;
	
	private RomBean romBean = null;
	private Handler handler = null;
	private ProgressDialogHelper progressDialogHelper = null;
	private SharedPreferences preferences = null;
	
	/*
	 * 用户体验反馈
	 */
	private EditText problemEdit = null;
	private EditText contactEdit = null;
	private Button submitButton = null;
	private Button cancelButton = null;
	private Dialog feedbackDialog = null;
	
	public static RomBean getRomBean(RomContentActivity activity) {
		return activity.romBean;
	}
	
	public static EditText getProblemEdit(RomContentActivity activity) {
		return activity.problemEdit;
	}
	
	public static EditText getContactEdit(RomContentActivity activity) {
		return activity.contactEdit;
	}
	
	public static ProgressDialogHelper getProgressDialogHelper(RomContentActivity activity) {
		return activity.progressDialogHelper;
	}
	
	private View inflateView(int id) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(id, null);
		
		return view;
	}
	
	private void initViews() {
		// Expects a BaseGroup two levels up; it becomes the progress dialog's context.
		this.baseGroup = (BaseGroup)this.getParent().getParent();
		this.submitProButton = (Button)findViewById(R.id.submit_pro);
		this.submitProButton.setOnClickListener(this);
		this.shareWeiboButton = (Button)findViewById(R.id.share_weibo);
		this.shareWeiboButton.setOnClickListener(this);

		this.webView = (WebView)findViewById(R.id.web_rom_presentation);
		// romBean must already be set. Values are appended unencoded: url "u", type "2", snmd5
		// "ab" give "u?type=2&snmd5=ab".
		this.webView.loadUrl(this.romBean.getContentUrl()+"?type="+this.romBean.getType()+"&snmd5="+this.romBean.getSnmd5());
	}
	
	private void submitFeedback() {
		this.progressDialogHelper.showProgress("提示", "正在发送您的使用反馈");
		
		String deviceId = new DeviceInfo(this).getDeviceId();
		new FeedbackThread(this, deviceId).start();
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing its message. The problem text
	 * must be 1 to 1000 characters, then the contact 1 to 50. Example: a 20-character problem with
	 * a 60-character contact fails only the contact length check.
	 */
	private boolean validateInput() {	
		boolean isNormal = true;
		
		if (this.problemEdit.getText().equals("") || this.problemEdit.getText().length() == 0) {
			this.showMessage("请输入反馈内容", null);
			isNormal = false;
		} else if (this.problemEdit.getText().length() > 1000) {
			this.showMessage("反馈内容输入过多", null);
			isNormal = false;
		} else if (this.contactEdit.getText().equals("") || this.contactEdit.getText().length() == 0) {
			this.showMessage("请输入联系方式", null);
			isNormal = false;
		} else if (this.contactEdit.getText().length() > 50) {
			this.showMessage("联系方式输入过长", null);
			isNormal = false;
		}
		
		return isNormal;
	}
	
	private void showFeedbackDialog() {
		// Uses the grandparent activity as the dialog's context instead of this embedded one, and
		// builds a new dialog on every click.
		this.feedbackDialog = new Dialog(this.getParent().getParent(),R.style.FullHeightDialog);
		View view = this.inflateView(R.layout.usefeedback);
		TextView textView = (TextView)view.findViewById(R.id.romTitle);
		textView.setText(this.romBean.getTitle());
		
		this.problemEdit = (EditText)view.findViewById(R.id.problem);
		this.contactEdit = (EditText)view.findViewById(R.id.contact_way);
		this.submitButton = (Button)view.findViewById(R.id.submit);
		this.submitButton.setOnClickListener(this);
		this.cancelButton = (Button)view.findViewById(R.id.cancel);
		this.cancelButton.setOnClickListener(this);
		this.feedbackDialog.setContentView(view);
		this.feedbackDialog.show();
	}
	
	/**
	 * Called from the share threads. The ProgressToastRunnable runs on the UI thread through
	 * handler, which exists only after onCreate.
	 */
	public void showMessage(String msg,String cause) {
		this.handler.post(new ProgressToastRunnable(this,this.progressDialogHelper,msg,cause));
	}
	
	@Override
	public void onClick(View view) {
		if (view.equals(this.submitProButton)) {
			this.showFeedbackDialog();
		} else if (view.equals(this.shareWeiboButton)) {
			// The string "0" is the default for a missing key, so it marks a value as absent. Both
			// token and secret must differ from it for a direct post.
			this.preferences = getSharedPreferences("weiboToken",MODE_PRIVATE);   
			String token = preferences.getString("token", "0");
			String tokenSecret = preferences.getString("tokenSecret", "0");
			String oauth_verifier = preferences.getString("oauth_verifier", "0");
			String content = this.romBean.getTitle();
			
			System.out.println("oauth_verifier:"+oauth_verifier);
			System.out.println("content:"+content);
			
			if (token.equals("0") == false && tokenSecret.equals("0") == false) { 
				WeiboClient weiboClient = WeiboManager.getInstance().getClient();
				// The saved pair becomes the shared manager's session before the client is used.
				WeiboSession session = new WeiboSession(token,tokenSecret);
				WeiboManager.getInstance().setSession(session);
				
				// sendStatus goes over the network, so it runs off the UI thread.
				new Thread() {
					public void run() {
						try {
							WeiboStatus weiboStatus = weiboClient.sendStatus(content);
							System.out.println("status:"+weiboStatus);
							showMessage("分享成功", null);
						} catch (WeiboException e) {
							e.printStackTrace();
							showMessage("分享失败 请稍后再试", null);
						}
					}
				}.start();
			} else {
				this.showMessage("正在打开授权页面", null);
				// The title is committed before authorization starts, so it stays saved in
				// preferences after this screen gives way to the authorization page.
				SharedPreferences.Editor editor = preferences.edit(); 
				editor.putString("weiboContent",content);
				editor.commit(); 
				
				WeiboClient weiboClient = WeiboManager.getInstance().getClient();
				// So does the request for the request token.
				new Thread() {
					public void run() {
						OAuthToken oauthToken = null;
				
						try {
							// The request token is saved in the manager before the authorization
							// page opens. The URI given here is the callback for that page.
							oauthToken = weiboClient.getRequestToken("weibo4android://OAuthActivity");
							// The authorization URL gets "&from=xweibo" appended and opens in
							// whatever app handles ACTION_VIEW for it.
							Uri uri = Uri.parse((oauthToken.getAuthorizationUrl()+"&from=xweibo"));
							WeiboManager.getInstance().saveRequestToken(oauthToken);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (WeiboException e) {
							// No browser opens; the user is told that sharing failed.
							e.printStackTrace();
							showMessage("分享失败 请稍后再试", null);
						}
					}
				}.start();
			}
		} else if (this.submitButton.equals(view)) {
			if (this.validateInput()) {
				// The dialog is dismissed, but problemEdit and contactEdit stay set, so
				// getProblemEdit and getContactEdit still return them after it closes.
				this.feedbackDialog.dismiss();
				this.submitFeedback();
			}
		} else if (this.cancelButton.equals(view)) {
			this.feedbackDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so this activity handles none itself.
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.romcontent_activity);

		// Puts the client's consumer credentials into system properties before any Weibo call made
		// from this screen.
		System.setProperty("weibo4j.oauth.consumerKey", WeiboClient.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret", WeiboClient.CONSUMER_SECRET);
		
		// romBean must be read before initViews, which builds the URL from it.
		this.romBean = (RomBean)this.getIntent().getSerializableExtra("RomBean");
		
		this.initViews();
		
		this.handler = new Handler();
		// Built after initViews, which sets baseGroup.
		this.progressDialogHelper = new ProgressDialogHelper(this.baseGroup);
	}
}
