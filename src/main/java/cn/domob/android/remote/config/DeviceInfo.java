/*
 * Collects device and SDK values under fixed parameter keys in one ordered map. ConfigFetcher
 * copies this map with putAll into its remote config request, in the order the keys were first
 * set.
 */
package cn.domob.android.remote.config;

import java.util.LinkedHashMap;

/**
 * Device and SDK values sent with a remote config request, kept as its parameters.
 */
public class DeviceInfo {

	/**
	 * Package-private so ConfigFetcher can read it. Calling a setter again replaces the value but
	 * keeps the key's first position, because a LinkedHashMap keeps insertion order on a re-put. A
	 * null argument is stored as a null value.
	 */
	final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void setMacAddress(String mac) {
		params.put("mac", mac);
	}

	public void setImei(String imei) {
		params.put("imei", imei);
	}

	public void setAndroidId(String androidId) {
		params.put("aid", androidId);
	}

	public void setIpAddress(String ip) {
		params.put("ip", ip);
	}

	public void setPlacementId(String placementId) {
		params.put("placement", placementId);
	}

	public void setPublisherId(String publisherId) {
		params.put("publisher", publisherId);
	}

	public void setSdkVersion(String sdkVersion) {
		params.put("sdk", sdkVersion);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setVersion(String version) {
		params.put("v", version);
	}
}
