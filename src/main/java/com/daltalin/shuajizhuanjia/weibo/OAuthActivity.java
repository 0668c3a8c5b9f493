/*
 * Completes the authorization callback. It reads the verifier from the launching intent's URI. On
 * a background thread it trades the request token held by WeiboManager for an access token, and
 * saves the token, secret and verifier to the private "weiboToken" preferences. It then installs a
 * new session on the shared manager and sends the text saved under "weiboContent". The result is
 * toasted through a Handler made on the main thread, and the activity finishes as soon as the
 * thread is started.
 */
package com.daltalin.shuajizhuanjia.weibo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import unnamed.OAuthToken;
import unnamed.ToastRunnable;
import unnamed.WeiboClient;
import unnamed.WeiboException;
import unnamed.WeiboManager;
import unnamed.WeiboSession;

/**
 * 微博授权回调 (weibo4android://OAuthActivity): 取得访问令牌并保存, 然后分享保存的内容
 */
public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Handler handler = new Handler();
		Uri uri = this.getIntent().getData();
		String oauth_verifier = uri.getQueryParameter("oauth_verifier");
		SharedPreferences preferences = getSharedPreferences("weiboToken", MODE_PRIVATE);
		WeiboClient weiboClient = WeiboManager.getInstance().getClient();
		// 取令牌和发送都走网络, 在后台线程
		new Thread() {
			public void run() {
				try {
					OAuthToken accessToken = weiboClient.getAccessToken(WeiboManager.getInstance().getRequestToken(), oauth_verifier);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("token", accessToken.getToken());
					editor.putString("tokenSecret", accessToken.getTokenSecret());
					editor.putString("oauth_verifier", oauth_verifier);
					editor.commit();
					WeiboManager.getInstance().setSession(new WeiboSession(accessToken.getToken(), accessToken.getTokenSecret()));
					// If nothing was saved under weiboContent, the empty string is sent.
					weiboClient.sendStatus(preferences.getString("weiboContent", ""));
					handler.post(new ToastRunnable(OAuthActivity.this, "分享成功", null));
				} catch (WeiboException e) {
					e.printStackTrace();
					handler.post(new ToastRunnable(OAuthActivity.this, "分享失败 请稍后再试", null));
				}
			}
		}.start();
		// 回到刷机工具
		this.finish();
	}
}
