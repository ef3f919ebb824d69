package cn.domob.android.response;

/**
 * Whether the ad server has blocked this app (its control block says "blocked"); a blocked app
 * requests no ads.
 */
public class AppRestriction {

	private static boolean blocked = false;

	public static boolean isBlocked() {
		return blocked;
	}

	public static void setBlocked(boolean value) {
		blocked = value;
	}
}
