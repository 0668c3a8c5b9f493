/*
 * Stand-in for the outside Weibo sign-in and sharing SDK, whose service can't be had here: it gives
 * request and access tokens without a network, keeps what was posted (posted, readable by tests) and
 * refuses (WeiboException) a post without a session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class WeiboClient {
	public static final String CONSUMER_KEY = "standin-consumer-key";
	public static final String CONSUMER_SECRET = "standin-consumer-secret";

	/** 已发出的微博内容 */
	public static final List posted = new ArrayList();
	private static int tokenCount = 0;

	private final WeiboManager manager;

	WeiboClient(WeiboManager manager) {
		this.manager = manager;
	}

	/** 请求令牌, 授权地址带上回调地址 */
	public OAuthToken getRequestToken(String callbackUrl) throws WeiboException {
		String token = "rt" + (++tokenCount);
		return new OAuthToken(token, token + "s", "weibo-standin://authorize?oauth_token=" + token
				+ "&oauth_callback=" + callbackUrl);
	}

	/** 由请求令牌和授权码得到访问令牌 */
	public OAuthToken getAccessToken(OAuthToken requestToken, String verifier) throws WeiboException {
		if (requestToken == null || verifier == null) {
			throw new WeiboException("no request token or verifier");
		}
		return new OAuthToken("at" + requestToken.getToken() + verifier,
				"as" + requestToken.getTokenSecret() + verifier, null);
	}

	public WeiboStatus sendStatus(String text) throws WeiboException {
		if (manager.getSession() == null) {
			throw new WeiboException("no session");
		}
		posted.add(text);
		return new WeiboStatus(text);
	}
}
