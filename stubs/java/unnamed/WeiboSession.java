/*
 * Stand-in for the outside Weibo sign-in and sharing SDK, whose service can't be had here: a signed-in
 * session (access token and secret).
 */
package unnamed;

public class WeiboSession {
	private final String token;
	private final String tokenSecret;

	public WeiboSession(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
