/*
 * Declares what one ad placement offers. AdLoaderFactory makes an AdController and casts it to the
 * requested subtype of this interface. detectInfo and fetchAdInfo answer through the given
 * Handler, while the fetch and download methods report to an AdActionListener.
 */
package cn.domob.android.response;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.domob.android.action.AdActionListener;
import cn.domob.android.ad.config.AdConfig.BannerConfig;
import cn.domob.android.ad.config.AdConfig.DefaultConfig;
import cn.domob.android.ad.config.AdConfig.SplashConfig;
import cn.domob.android.ad.config.AdRequest;
import cn.domob.android.ad.model.UpdateResponse;

/**
 * What an ad placement offers its caller (AdCacheEntry does it): ad and info requests answered
 * through a Handler, reports, images and fetches.
 */
public interface AdService {

	/**
	 * method names the HTTP method used for the fetch, and the listener receives the outcome.
	 */
	void fetchResource(Context context, String url, String method, AdActionListener listener);

	void downloadResource(Context context, String url, String id, String suffix, boolean encrypt, String md5, String method,
			AdActionListener listener);

	void fetchUrl(Context context, String url, AdActionListener listener);

	void requestSplashAd(SplashConfig config);

	void requestDefaultAd(DefaultConfig config);

	void requestBannerAd(BannerConfig config);

	void detectInfo(Handler handler);

	void fetchAdInfo(Handler handler, AdRequest requestInfo);

	AdResponse getAdInfo();

	UpdateResponse getCachedInfo();

	Bitmap loadBitmap(String url);

	void release();
}
