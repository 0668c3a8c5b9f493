/*
 * Stand-in for the outside Weibo sign-in and sharing SDK, whose service can't be had here: a request or
 * access token with its secret and, for a request token, the authorization address.
 */
package unnamed;

public class OAuthToken {
	private final String token;
	private final String tokenSecret;
	private final String authorizationUrl;

	OAuthToken(String token, String tokenSecret, String authorizationUrl) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.authorizationUrl = authorizationUrl;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
