package cn.domob.android.settings;

public class RequestUrls {

	/**
	 * Base of every SDK request: the system property domob.base.url, else the ad host; a remote
	 * config may replace it (ConfigFetcher).
	 */
	public static String baseUrl = System.getProperty("domob.base.url", "http://203.0.113.10/domob");
}
