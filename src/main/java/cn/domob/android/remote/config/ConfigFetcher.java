package cn.domob.android.remote.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.domob.android.net.AdEnvironment;
import cn.domob.android.net.HttpCallback;
import cn.domob.android.net.HttpRequest;
import cn.domob.android.net.HttpResponse;
import cn.domob.android.settings.RequestUrls;

import org.json.JSONObject;

/**
 * Asks the ad server's remote config (base URL + "/remote", type and device values posted) for
 * the URL of a config type, answered as {"url": "..."}. A fetched URL is kept in preferences and
 * given again without a request unless the update is forced.
 */
public class ConfigFetcher {

	public enum FetchError {
		NETWORK, INVALID_RESPONSE
	}

	public interface FetchCallback {

		void onFetchFailed(FetchError error);

		void onFetched(String url);
	}

	private final DeviceInfo deviceInfo;

	private boolean forceUpdate = false;

	public ConfigFetcher(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void fetch(final String type, Context context, final FetchCallback callback) {
		final SharedPreferences prefs = context.getSharedPreferences("domob_config", Context.MODE_PRIVATE);
		String kept = prefs.getString(type, null);
		if (!forceUpdate && kept != null) {
			callback.onFetched(kept);
			return;
		}
		HttpRequest request = new HttpRequest("/remote").add("type", type);
		request.params.putAll(deviceInfo.params);
		new AdEnvironment(context).sendRequest(RequestUrls.baseUrl, request, new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				String url = null;
				try {
					url = new JSONObject(response.getBody()).optString("url", null);
				} catch (Exception e) {
				}
				if (TextUtils.isEmpty(url)) {
					callback.onFetchFailed(FetchError.INVALID_RESPONSE);
				} else {
					prefs.edit().putString(type, url).commit();
					callback.onFetched(url);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				callback.onFetchFailed(FetchError.NETWORK);
			}
		});
	}
}
