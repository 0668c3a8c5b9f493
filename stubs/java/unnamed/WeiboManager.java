/*
 * Stand-in for the outside Weibo sign-in and sharing SDK, whose service can't be had here: keeps the
 * session and the request token between the share button and the authorization callback.
 */
package unnamed;

public class WeiboManager {
	private static WeiboManager instance = new WeiboManager();

	private WeiboClient client = new WeiboClient(this);
	private WeiboSession session = null;
	private OAuthToken requestToken = null;

	public static WeiboManager getInstance() {
		return instance;
	}

	public WeiboClient getClient() {
		return client;
	}

	public WeiboSession getSession() {
		return session;
	}

	public void setSession(WeiboSession session) {
		this.session = session;
	}

	public OAuthToken getRequestToken() {
		return requestToken;
	}

	public void saveRequestToken(OAuthToken requestToken) {
		this.requestToken = requestToken;
	}
}
