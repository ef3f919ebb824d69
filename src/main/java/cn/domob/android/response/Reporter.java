package cn.domob.android.response;

import android.content.Context;

import cn.domob.android.ad.config.AdConfig;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.settings.RequestUrls;
import cn.domob.android.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a report (a GET) to the config's url, the ad's tracker, or else to the base URL's
 * report/clk (DefaultConfig), report/imp (SplashConfig) or report/event (BannerConfig), with the
 * config's values and any extra parameters in the query. A banner config's width is the report
 * type and its label the event; a splash config's text is the mode.
 */
public class Reporter {

	private final String appPackage;
	private final String placementId;
	private final String publisherId;

	private Reporter(Context context, String placementId, String publisherId) {
		this.appPackage = context == null ? null : context.getPackageName();
		this.placementId = placementId;
		this.publisherId = publisherId;
	}

	public static Reporter getInstance(Context context, String placementId, String publisherId) {
		return new Reporter(context, placementId, publisherId);
	}

	public void report(AdEnvironment client, AdConfig config) {
		report(client, config, null);
	}

	public void report(AdEnvironment client, AdConfig config, Map<String, String> params) {
		if (client == null || config == null) {
			return;
		}
		String kind = config instanceof AdConfig.SplashConfig ? "imp" : config instanceof AdConfig.BannerConfig ? "event" : "clk";
		LinkedHashMap<String, String> query = new LinkedHashMap<String, String>();
		query.put("rt", kind);
		query.put("placement", placementId);
		query.put("publisher", publisherId);
		query.put("app", appPackage);
		query.put("adid", config.getAdId());
		query.put("origin", config.getOrigin());
		query.put("detail", config.getDetail());
		query.put("failsafe", config.getFailsafe());
		query.put("pkg", config.getPackageName());
		query.put("vn", config.getVersionName());
		query.put("path", config.getPath());
		query.put("md5", config.getMd5());
		if (config instanceof AdConfig.BannerConfig) {
			AdConfig.BannerConfig banner = (AdConfig.BannerConfig) config;
			query.put("type", String.valueOf(banner.getWidth()));
			query.put("event", banner.getLabel());
			query.put("action", banner.getAction());
			query.put("value", banner.getBackground());
		} else if (config instanceof AdConfig.SplashConfig) {
			query.put("mode", ((AdConfig.SplashConfig) config).getText());
		}
		if (params != null) {
			query.putAll(params);
		}
		String url = StringUtils.isEmpty(config.getUrl()) ? RequestUrls.baseUrl + "/report/" + kind : config.getUrl();
		client.request(url + (url.contains("?") ? "&" : "?") + StringUtils.buildQuery(query), null);
	}
}
