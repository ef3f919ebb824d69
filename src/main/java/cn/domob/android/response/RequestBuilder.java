package cn.domob.android.response;

import android.content.Context;

import cn.domob.android.ad.config.AdRequest;
import cn.domob.android.frequency.FrequencyControl;
import cn.domob.android.net.HttpRequest;
import cn.domob.android.settings.DefaultConstants;

/**
 * The SDK's requests to the ad server (base URL + "/config", "/info", "/ad"), each posting the
 * placement, the app's package and the SDK version.
 */
public class RequestBuilder {

	private static HttpRequest create(Context context, String path, String placementId) {
		return new HttpRequest(path).add("placement", placementId).add("app", context.getPackageName())
				.add("sdk", DefaultConstants.SDK_VERSION);
	}

	public static HttpRequest createConfigRequest(Context context, String placementId) {
		return create(context, "/config", placementId);
	}

	public static HttpRequest createInfoRequest(Context context, String placementId) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return create(context, "/info", placementId).add("vc", versionCode);
	}

	/**
	 * Adds the publisher, the ad type, the kept client id, the id of the last ad whose app is
	 * installed, and the frequency counts (FrequencyControl.getFrequency).
	 */
	public static HttpRequest createAdRequest(Context context, AdRequest request) {
		return create(context, "/ad", request.placementId).add("publisher", request.publisherId).add("adtype", request.adType)
				.add("cid", AdPlayHandler.getCid(context)).add("installed", AdPlayHandler.getAdId())
				.add("freq", FrequencyControl.getFrequency(context));
	}
}
