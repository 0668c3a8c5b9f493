/*
 * Stand-in for the outside Weibo sign-in and sharing SDK, whose service can't be had here: one posted
 * status.
 */
package unnamed;

public class WeiboStatus {
	private final String text;

	WeiboStatus(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
