package cn.domob.android.response;

import android.content.Context;

/**
 * Keeps what the ad server hands back for later requests: the client id ("cid", in preferences)
 * and the id of the last ad whose app is already installed.
 */
public class AdPlayHandler {

	private static String adId;

	public static void saveCid(Context context, String cid) {
		context.getSharedPreferences("domob", Context.MODE_PRIVATE).edit().putString("cid", cid).commit();
	}

	public static String getCid(Context context) {
		return context.getSharedPreferences("domob", Context.MODE_PRIVATE).getString("cid", null);
	}

	public static void setAdId(String id) {
		adId = id;
	}

	public static String getAdId() {
		return adId;
	}
}
