/*
 * Stand-in for the outside Weibo sign-in and sharing SDK, whose service can't be had here: its error.
 */
package unnamed;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
