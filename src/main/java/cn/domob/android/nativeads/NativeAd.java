/*
 * Wraps one native ad placement: the constructor checks its arguments and builds a loader and an
 * action manager, loadNativeAd asks the loader to fetch an ad, and the loader posts the outcome to
 * a main-looper handler. The handler turns that message into onLoadSuccess or onLoadFailer on the
 * listener. The last response and its click URL are kept in fields, so handleAction and
 * trackImpression only act on data from an earlier load. destroy drops the handler and context and
 * releases the loader and action manager, so it belongs after the last use of the ad.
 */
package cn.domob.android.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.domob.android.action.ActionManager;
import cn.domob.android.ad.config.AdConfig;
import cn.domob.android.ad.config.AdRequest;
import cn.domob.android.ad.model.AdData;
import cn.domob.android.response.AdLoader;
import cn.domob.android.response.AdLoaderFactory;
import cn.domob.android.response.AdResponse;
import cn.domob.android.frequency.FrequencyControl;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 原生广告的动作处理类，该类负责处理原生广告的动作，初始化原生广告的一些数据。
 * 
 */

public class NativeAd {
	
	/**
	 * Click action URL of the last ad that carried native data; null until such a load, and passed
	 * to the action manager by handleAction.
	 */
	private String clickUrl;
	
	/**
	 * Last response delivered through the handler, kept even when it carried an error;
	 * handleAction and trackImpression read it.
	 */
	private AdResponse adResponse;
	
	private static Logger logger = new Logger(NativeAd.class.getSimpleName());
	
	/**
	 * Held weakly so this object does not keep the activity alive; trackImpression checks it
	 * before reporting.
	 */
	private final WeakReference<Context> contextRef;
	
	private AdLoader adLoader;
	
	private ActionManager actionManager;
	
	/**
	 * 处理 handler 回调的 adresponse
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			
			// Messages from the loader are dispatched by what: 1001 is handled as a response
			// object in obj, -1 as an error code in arg1, and other values are dropped.
			switch (msg.what) {
			
			case 1001:
				handleAdResponse(msg);
				break;
				
			case -1:
				handleLoadError(msg);
				break;
				
			default:
				break;
			}
		}
	};
	
	private NativeAdDataLoadListener listener;
	
	/**
	 * 
	 * @param context 不能为空且只能为Activity
	 * @param publishId 您申请的Domob平台的publisherId
	 * @param placementId 您的原生广告位的id
	 * @param nativeNetworkListener 数据的callback接口
	 */
	public NativeAd(final Activity context, String publishId, String placementId, NativeAdDataLoadListener nativeNetworkListener) {
		
		// Each argument is checked before anything is built; an empty publishId or placementId is
		// rejected the same as null.
		if (context == null) {
			throw new IllegalArgumentException("Context may not be null.");
		}
		
		if (TextUtils.isEmpty(publishId)) {
			throw new IllegalArgumentException("publishId may not be null.");
		}
		
		if (TextUtils.isEmpty(placementId)) {
			throw new IllegalArgumentException("placementId may not be null.");
		}
		
		if (nativeNetworkListener == null) {
			throw new IllegalArgumentException("NativeNetworkListener may not be null.");
		}
		
		this.contextRef = new WeakReference<Context>(context);
		this.listener = nativeNetworkListener;
		// The environment and loader get the application context, while the action manager gets
		// the activity itself.
		AdEnvironment environment = new AdEnvironment(context.getApplicationContext());
		this.adLoader = AdLoaderFactory.create(AdLoader.class, context.getApplicationContext(), environment, publishId, placementId);
		this.actionManager = new ActionManager(context, environment, placementId, publishId);
		
	}
	
	/**
	 * 加载原生广告的数据
	 */
	public void loadNativeAd() {
		
		AdRequest request = new AdRequest();
		// The request is sent with ad type "10"; the result arrives later on the main thread
		// through the handler, not as a return value.
		request.adType = "10";
		this.adLoader.fetchAdInfo(handler, request);
	}
	
	/**
	 * 处理原生广告的各种动作
	 */
	public void handleAction() {
		
		// Uses whatever click URL and response the last load stored; before any load both are
		// null.
		if (actionManager != null) {
			actionManager.handleAction(clickUrl, adResponse);
		} else {
			logger.logError("NativeAd ActionManage is null !");
		}
	}
	
	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 *            图标或图片的 URL
	 * @return 如果下载成功则返回 bitmap，否则返回 null
	 */
	public Bitmap loadBitmap(String imageUrl) {
		// Returns null once destroy has cleared the loader.
		return adLoader != null ? adLoader.loadBitmap(imageUrl) : null;
	}
	
	/**
	 * 负责所创建对象的资源回收
	 * 
	 */
	public void destroy() {
		
		// An exception in any step stops the remaining steps and is logged rather than thrown to
		// the caller.
		try {
			if (this.handler != null) {
				this.handler = null;
			}
			
			if (contextRef != null) {
				contextRef.clear();
			}
			
			if (actionManager != null) {
				actionManager.destroy();
			}
			
			if (this.adLoader != null) {
				this.adLoader.release();
				this.adLoader = null;
			}
		} catch (Exception ex) {
			logger.logException(ex);
		}
	}
	
	/**
	 * 处理handler中传递的 AdResponse 对象
	 */
	private void handleAdResponse(Message msg) {
		
		NativeAdData nativeAdData = null;
		
		// A non-AdResponse obj, a null response, or one without native data all fall through to
		// the CALLBACK_NULLPOINTEREXCEPTION failure at the end.
		if (msg.obj instanceof AdResponse) {
			
			adResponse = (AdResponse) msg.obj;
			
			if (adResponse != null) {
				
				if (adResponse.error != null) {
					
					String exceptionMsg = adResponse.error.getText();
					
					// The server's text is prefixed with the response sid, so sid 42 with text "no
					// fill" gives "sid = 42 || no fill"; it is set on an enum constant, which
					// every instance shares.
					NativeAdError.SERVER_RETURN_ERROR.setMessage("sid = " + adResponse.sid + " || " + exceptionMsg);
					
					if (listener != null) {
						listener.onLoadFailer(NativeAdError.SERVER_RETURN_ERROR.toString());
						return;
					}
				}
				
				if (adResponse.adData != null && adResponse.adData.nativeAdData != null) {
					
					nativeAdData = adResponse.adData.nativeAdData;
					
					if (nativeAdData != null) {
						
						// Stored before the callback so handleAction already works from inside
						// onLoadSuccess.
						clickUrl = nativeAdData.clickActionUrl;
						
						if (listener != null) {
							listener.onLoadSuccess(nativeAdData);
							return;
						}
					}
				}
			}
		}
		
		if (listener != null) {
			listener.onLoadFailer(NativeAdError.CALLBACK_NULLPOINTEREXCEPTION.toString());
		}
	}
	
	/**
	 * 根据错误码回调 onLoadFailer()，以字符串的形式返回原生广告的错误
	 */
	private void handleLoadError(Message msg) {
		
		if (listener != null) {
			
			// arg1 holds the loader's error code: -7 maps to INVALID_JSON, -8 to
			// EMPTY_AD_RESPONSE, and -4 or any code not listed leaves UNSPECIFIED.
			final int code = msg.arg1;
			logger.logDebug("callBackLoadError error code :" + code);
			NativeAdError error = NativeAdError.UNSPECIFIED;
			
			switch (code) {
			
			case AdEnvironment.ERROR_CONNECTION:
				
				error = NativeAdError.CONNECTION_ERROR;
				break;
				
			case AdEnvironment.ERROR_URL:
				
				error = NativeAdError.INVALID_REQUEST_URL;
				break;
				
			case AdEnvironment.ERROR_STATUS:
				
				error = NativeAdError.UNEXPECTED_RESPONSE_CODE;
				break;
				
			case -4:
				
				error = NativeAdError.UNSPECIFIED;
				break;
				
			case AdEnvironment.ERROR_BODY:
				
				error = NativeAdError.RECEIVE_BODY_IOEXCEPTION;
				break;
				
			case AdEnvironment.ERROR_TIMEOUT:
				
				error = NativeAdError.CONNECTION_TIMEOUT;
				break;
				
			case -7:
				
				error = NativeAdError.INVALID_JSON;
				break;
				
			case -8:
				
				error = NativeAdError.EMPTY_AD_RESPONSE;
				break;
			}
			listener.onLoadFailer(error.toString());
		}
	}
	
	/**
	 * 上报广告展示，并记录频次控制所需的数据
	 */
	public void trackImpression() {
		
		// Needs a live activity and a response with ad data from an earlier load; otherwise only
		// an error is logged.
		if (contextRef.get() == null || adResponse == null || adResponse.adData == null) {
			logger.logError("trackImpression context is null or mAdResponse is null or AdCreativeInfo is null");
			return;
		} else {
			
			AdData adData = adResponse.adData;
			
			AdConfig adConfig = new AdConfig();
			
			AdConfig.SplashConfig splashConfig = adConfig.newSplashConfig();
			
			// The report URL is taken from the ad data's iconUrl field; when it is empty nothing
			// is sent or recorded.
			final String impUrl = adData.iconUrl;
			
			if (TextUtils.isEmpty(impUrl)) {
				logger.logError("trackImpression imp url is null ");
				return;
			}
			
			splashConfig.setUrl(impUrl);
			splashConfig.setPackageName(adData.packageName);
			splashConfig.setText("s");
			// The report goes out through the loader as a splash config carrying the URL, package
			// name and text, and only then are the ad items recorded for frequency control.
			adLoader.requestSplashAd(splashConfig);
			FrequencyControl.recordImpression(contextRef.get(), adResponse.adData.adItems);
		}
	}
	
	/**
	 * 
	 * 原生广告数据加载的回调接口
	 */
	public interface NativeAdDataLoadListener {
		
		/**
		 * 供广告使用者回调请求加载成功
		 */
		public void onLoadSuccess(NativeAdData data);
		
		/**
		 * 供广告使用者回调请求加载失败
		 */
		public void onLoadFailer(String msg);
	}
}
