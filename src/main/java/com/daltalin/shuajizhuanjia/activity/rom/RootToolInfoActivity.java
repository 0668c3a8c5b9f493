/*
 * Displays one RootBean from the "RootBean" extra: its title, version, size, update time and
 * download count, a download button whose background and label follow the entry's download state,
 * and a web page for the entry. The feedback button opens a dialog whose submit and cancel buttons
 * also route to onClick. Valid input dismisses the dialog and starts a FeedbackThread while a
 * progress dialog shows. The share button posts the title to weibo on a background thread, going
 * through an OAuth authorization page first when no token is stored. User messages go through
 * showToast, and static accessors expose the bean, input fields and progress dialog to other
 * classes.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.activity.BaseGroup;
import com.daltalin.shuajizhuanjia.service.DownService;

import java.util.HashMap;

import unnamed.RootBean;
import unnamed.DeviceInfo;
import unnamed.DownloadClickListener;
import unnamed.DownloadDao;
import unnamed.FeedbackThread;
import unnamed.OAuthToken;
import unnamed.ProgressDialogHelper;
import unnamed.ProgressToastRunnable;
import unnamed.WeiboClient;
import unnamed.WeiboException;
import unnamed.WeiboManager;
import unnamed.WeiboSession;
import unnamed.WeiboStatus;

/**
 * Detail screen for one RootBean passed as the "RootBean" extra. It shows the download status
 * and a web page, takes usage feedback and shares to weibo.
 */
public class RootToolInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in initViews to the direct parent activity. ProgressDialogHelper is built on it.
	 */
	private BaseGroup parentGroup = null;
	private TextView titleText;
	private TextView versionText = null;
	private TextView sizeText = null;
	private TextView updateText = null;
	private TextView downCountText = null;
	private ImageButton downloadButton = null;
	private TextView typeText = null;
	private WebView webView = null;
	private Button feedbackButton = null;
	private Button shareButton = null;
	/**
	 * Read in onCreate before initViews, because the download button's listener is built with it.
	 */
	private RootBean rootBean = null;
	private DownloadDao downloadDao = null;
	private Handler handler = null;
	private ProgressDialogHelper progressDialog = null;
	/**
	 * Private "weiboToken" preferences holding the token, tokenSecret and the saved
	 * "weiboContent". Reloaded on every share click.
	 */
	private SharedPreferences weiboPrefs = null;
	private EditText problemEdit = null;
	private EditText contactEdit = null;
	private Button submitButton = null;
	private Button cancelButton = null;
	/**
	 * Rebuilt on each feedback click together with problemEdit, contactEdit and the two dialog
	 * buttons, so those fields refer to the latest dialog.
	 */
	private Dialog feedbackDialog = null;

	/**
	 * 根据指定id加载视图
	 * 
	 * @param viewResource
	 *            加载视图的资源
	 * @return 返回选择后的视图
	 */
	private View inflateView(int viewResource) {
		// Null parent. The dialog attaches the view later through setContentView.
		return LayoutInflater.from(this).inflate(viewResource, null);
	}

	/**
	 * 返回当前显示的工具数据
	 */
	public static RootBean getRootBean(RootToolInfoActivity activity) {
		return activity.rootBean;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Only one parent level here, while showFeedbackDialog builds its dialog on the
		// grandparent.
		parentGroup = (BaseGroup) this.getParent();
		titleText = (TextView) findViewById(R.id.romname);

		versionText = (TextView) findViewById(R.id.romdetail_version);

		sizeText = (TextView) findViewById(R.id.romdetail_size);

		updateText = (TextView) findViewById(R.id.romdetail_update);

		downCountText = (TextView) findViewById(R.id.romdetail_downcount);

		downloadButton = (ImageButton) findViewById(R.id.romdetail_download);
		// The listener receives the bean at this point, so rootBean must already be set.
		downloadButton.setOnClickListener(new DownloadClickListener(this, rootBean));

		typeText = (TextView) findViewById(R.id.romdetail_type);

		webView = (WebView)findViewById(R.id.web_rom_presentation);
		
		feedbackButton = (Button) findViewById(R.id.submit_pro);
		feedbackButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.share_weibo);
		shareButton.setOnClickListener(this);
	}

	/**
	 * 返回反馈内容输入框
	 */
	public static EditText getProblemEdit(RootToolInfoActivity activity) {
		return activity.problemEdit;
	}

	/**
	 * 显示ROM的信息数据
	 */
	private void showRootInfo() {
		titleText.setText(rootBean.getTitle());
		versionText.setText(rootBean.getVersion());
		// The size is shown with "M" appended; for example, a size of 12 displays as "12M".
		sizeText.setText(rootBean.getSize() + "M");
		updateText.setText(rootBean.getUpdateTime());
		downCountText.setText(rootBean.getDownloadCount());
		// The state rules match the list screen. A map value of "0" shows the paused label, "1"
		// shows "0%", and otherwise DownloadDao chooses between the completed and free-download
		// labels.
		HashMap map = DownService.downloadStates;
		if (map != null && map.size() > 0
				&& map.get(rootBean.getSnmd5()) != null
				&& ((String)map.get(rootBean.getSnmd5())).equals("0")) {
			downloadButton.setBackgroundResource(R.drawable.down_status3_03);
			typeText.setText("已暂停");
			typeText.setTextColor(Color.parseColor("#bdbdbd"));
		} else if (map != null && map.size() > 0
				&& map.get(rootBean.getSnmd5()) != null
				&& ((String)map.get(rootBean.getSnmd5())).equals("1")) {
			downloadButton.setBackgroundResource(R.drawable.down_status3_02);
			typeText.setText("0%");
			typeText.setTextColor(Color.parseColor("#55a20a"));
		} else {
			if (downloadDao.hasDownloadedMd5(rootBean.getSnmd5())) {
				downloadButton.setBackgroundResource(R.drawable.down_status3_04);
				typeText.setText("下载完成");
				typeText.setTextColor(Color.parseColor("#f58f1b"));
			} else {
				downloadButton.setBackgroundResource(R.drawable.down_status3_01);
				typeText.setText("免费下载");
				typeText.setTextColor(Color.parseColor("#8e8e8f"));
			}
		}
		// 加载web页面
		webView.loadUrl(rootBean.getContentUrl()+"?type="+rootBean.getType()+"&snmd5="+rootBean.getSnmd5());
	}

	/**
	 * 返回联系方式输入框
	 */
	public static EditText getContactEdit(RootToolInfoActivity activity) {
		return activity.contactEdit;
	}

	/**
	 * 发送反馈
	 */
	private void sendFeedback() {
		// 显示发送进度框
		progressDialog.showProgress("提示", "正在发送您的使用反馈");
		// The device ID is passed to the thread along with this activity. The thread starts
		// without being waited on, so sendFeedback returns at once.
		DeviceInfo device = new DeviceInfo(this);
		String imeiString = device.getDeviceId();
		// 发送反馈信息
		FeedbackThread submitThread = new FeedbackThread(this,
				imeiString);
		submitThread.start();
	}

	/**
	 * 返回进度框
	 */
	public static ProgressDialogHelper getProgressDialog(RootToolInfoActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * 显示反馈对话框
	 */
	private void showFeedbackDialog() {
		// The dialog is created on the grandparent activity, not on this embedded child.
		feedbackDialog = new Dialog(getParent().getParent(),
				R.style.FullHeightDialog);
		View view = inflateView(R.layout.usefeedback);
		TextView titleText = ((TextView) view.findViewById(R.id.romTitle));
		titleText.setText(rootBean.getTitle());
		// Stored in fields so validateFeedback and the static getters read the text of this
		// dialog.
		problemEdit = ((EditText) view.findViewById(R.id.problem));
		contactEdit = ((EditText) view.findViewById(R.id.contact_way));
		submitButton = ((Button) view.findViewById(R.id.submit));
		submitButton.setOnClickListener(this);
		cancelButton = ((Button) view.findViewById(R.id.cancel));
		cancelButton.setOnClickListener(this);
		feedbackDialog.setContentView(view);
		feedbackDialog.show();
	}

	/**
	 * 验证反馈信息是否正确
	 * 
	 * @return 正确标识
	 */
	private boolean validateFeedback() {
		// Checks run in order and stop at the first failure, which shows one message: problem text
		// empty, problem text over 1000 characters, contact empty, contact over 50 characters. For
		// example, 1001 characters of problem text fail the second check even with no contact
		// entered.
		boolean validFlag = true;
		if (problemEdit.getText().equals("")
				|| problemEdit.getText().length() == 0) {
			validFlag = false;
			showToast("请输入反馈内容", null);
		} else if (problemEdit.getText().length() > 1000) {
			validFlag = false;
			showToast("反馈内容输入过多", null);
		} else if (contactEdit.getText().equals("")
				|| contactEdit.getText().length() == 0) {
			validFlag = false;
			showToast("请输入联系方式", null);
		} else if (contactEdit.getText().length() > 50) {
			validFlag = false;
			showToast("联系方式输入过长", null);
		}
		return validFlag;
	}

	/**
	 * 消息提示
	 * 
	 * @param message
	 *            提示信息
	 */
	public void showToast(String message, String flag) {
		// Posts a ProgressToastRunnable to the handler created on the main thread, so the share
		// threads can call this too. flag is passed through as given, and every call here passes
		// null.
		handler.post(new ProgressToastRunnable(this, progressDialog, message, flag));
	}

	@Override
	public void onClick(View view) {
		// One listener serves four buttons: feedback, share, and the dialog's submit and cancel.
		// Submit and cancel are compared last and stay null until the dialog has been shown.
		if (feedbackButton.equals(view)) {
			showFeedbackDialog();
		} else if (shareButton.equals(view)) {
			weiboPrefs = getSharedPreferences("weiboToken", Activity.MODE_PRIVATE);
			String token = weiboPrefs.getString("token", "0");
			String tokenSecret = weiboPrefs.getString("tokenSecret", "0");
			String oauth_verifier = weiboPrefs.getString("oauth_verifier", "0");
			String content = rootBean.getTitle();
			System.out.println("content:" + content);
			// "0" is also the default for a missing key, so a missing token or a missing
			// tokenSecret sends the user through authorization.
			if (token.equals("0") || tokenSecret.equals("0")) {
				showToast("正在打开授权页面", null);
				SharedPreferences.Editor editor = weiboPrefs.edit();
				// On this path the title is not posted here, so it is saved under "weiboContent"
				// before authorization starts.
				editor.putString("weiboContent", content);
				editor.commit();
				WeiboClient weibo2 = WeiboManager.getInstance().getClient();
				// The request token goes over the network, so it is fetched off the UI thread.
				new Thread() {
					public void run() {
						try {
							OAuthToken requestToken = weibo2
									.getRequestToken("weibo4android://OAuthActivity");
							// "&from=xweibo" is appended to the authorization URL. The request
							// token is saved in WeiboManager before the view intent opens the
							// page.
							Uri uri = Uri.parse(requestToken.getAuthorizationUrl()
									+ "&from=xweibo");
							WeiboManager.getInstance().saveRequestToken(requestToken);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (WeiboException e) {
							e.printStackTrace();
							showToast("分享失败 请稍后再试", null);
						}
					}
				}.start();
			} else {
				WeiboClient client = WeiboManager.getInstance().getClient();
				// With stored credentials, a session is built from them and set on the manager
				// before the posting thread starts.
				WeiboSession session = new WeiboSession(token, tokenSecret);
				WeiboManager.getInstance().setSession(session);
				// sendStatus goes over the network too, so it runs off the UI thread.
				new Thread() {
					public void run() {
						try {
							WeiboStatus status = client.sendStatus(content);
							System.out.println("status:" + status);
							showToast("分享成功", null);
						} catch (WeiboException e) {
							e.printStackTrace();
							showToast("分享失败 请稍后再试", null);
						}
					}
				}.start();
			}
		} else if (view.equals(this.submitButton)) {
			// The dialog closes only when validation passes, so after a failed check the typed
			// text stays in place.
			if (validateFeedback()) {
				feedbackDialog.dismiss();
				sendFeedback();
			}
		} else if (view.equals(cancelButton)) {
			feedbackDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roottoolinfo_activity);
		// The consumer key and secret are set as system properties before any weibo call on this
		// screen.
		System.setProperty("weibo4j.oauth.consumerKey", WeiboClient.CONSUMER_KEY);  
		System.setProperty("weibo4j.oauth.consumerSecret", WeiboClient.CONSUMER_SECRET);
		rootBean = (RootBean) getIntent().getSerializableExtra("RootBean");
		// initViews sets parentGroup, which ProgressDialogHelper needs. downloadDao must exist
		// before showRootInfo reads the download state.
		initViews();
		handler = new Handler();
		progressDialog = new ProgressDialogHelper(parentGroup);
		downloadDao = new DownloadDao(this);
		showRootInfo();
	}
}
