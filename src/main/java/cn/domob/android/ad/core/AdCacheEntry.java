/*
 * Requests ad content over HTTP for one placement and publisher, and hands results to the caller's
 * Handler as Message objects. fetchAdInfo works on a new thread. Until a config request has
 * succeeded, it sends that config request first, and its success stores the "turnoff" list and
 * re-enters fetchAdInfo. Later calls send the ad request directly and keep the parsed AdResponse
 * in adInfo. detectInfo likewise keeps an UpdateResponse in cachedInfo, while adFetching and
 * infoDetecting hold back new requests of each kind while one is pending. Resource download
 * callbacks are forwarded as banner reports through reportEvent.
 */
package cn.domob.android.ad.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.domob.android.ad.config.AdConfig;
import cn.domob.android.ad.config.AdConfig.BannerConfig;
import cn.domob.android.ad.config.AdConfig.DefaultConfig;
import cn.domob.android.ad.config.AdConfig.SplashConfig;
import cn.domob.android.ad.config.AdRequest;
import cn.domob.android.ad.model.UpdateResponse;
import cn.domob.android.settings.DefaultConstants;
import cn.domob.android.settings.RequestUrls;
import cn.domob.android.action.AdActionListener;
import cn.domob.android.action.AdProvider;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.net.HttpCallback;
import cn.domob.android.net.HttpRequest;
import cn.domob.android.net.HttpResponse;
import cn.domob.android.remote.config.ConfigFetcher;
import cn.domob.android.remote.config.DeviceInfo;
import cn.domob.android.util.PackageUtils;
import cn.domob.android.util.Logger;
import cn.domob.android.util.PermissionChecker;
import cn.domob.android.util.StringUtils;
import cn.domob.android.resource.AdCacheHelper;
import cn.domob.android.resource.AdCacheHelper.ResourceListener;
import cn.domob.android.resource.ResourceRecord;
import cn.domob.android.response.AdResponse;
import cn.domob.android.response.AdResponseParser;
import cn.domob.android.response.AdService;
import cn.domob.android.response.AppRestriction;
import cn.domob.android.response.Reporter;
import cn.domob.android.response.RequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AdCacheEntry implements AdService{
	/**
	 * Static, so it is shared by every instance in the process; once one config request succeeds,
	 * no entry sends another.
	 */
	protected static boolean							configChecked	= false;
	protected static Logger logger = new Logger(AdCacheEntry.class.getSimpleName());

	protected AdProvider								adManager;
	/**
	 * Held weakly, so every contextRef.get() may return null once the context is collected or
	 * release has cleared it.
	 */
	protected final WeakReference<Context>					contextRef;
	/**
	 * May be null; obtainHttpClient then builds a new AdEnvironment on every call.
	 */
	protected AdEnvironment								httpClient;
	protected String								placementId;
	protected String								publisherId;
	/**
	 * Both flags are set before a request goes out and cleared in its success and failure
	 * callbacks; while one is true, detectInfo or fetchAdInfo returns without sending.
	 */
	protected boolean								infoDetecting	= false;
	protected boolean								adFetching		= false;
	/**
	 * Replaced by each successful response and read through getCachedInfo and getAdInfo;
	 * onProgress also reads adInfo for the resource id and hash.
	 */
	protected UpdateResponse						cachedInfo;
	protected AdResponse							adInfo;

	public AdCacheEntry(Context context, AdEnvironment client, String placementId, String publisherId) {
		contextRef = new WeakReference<Context>(context);
		this.placementId = placementId;
		this.publisherId = publisherId;
		httpClient = client;
		adManager = AdProvider.getInstance();
		// The listener is keyed by AdCacheEntry.class rather than by this instance, and release
		// unregisters with that same class key.
		registerResourceListener();
	}

	/**
	 * Returns the injected client if there is one, otherwise a fresh AdEnvironment for the
	 * context, or null once the context is gone; the fresh instance is never stored.
	 */
	private AdEnvironment obtainHttpClient() {
		if(httpClient != null) {
			return httpClient;
		}
		
		if(contextRef.get() != null) {
			return new AdEnvironment(contextRef.get());
		}
		
		return null;
	}

	protected void registerResourceListener() {
		// Every download callback goes to reportEvent, and the fixed label it passes is the only
		// thing that tells the callbacks apart in the report.
		AdCacheHelper.registerListener(AdCacheEntry.class, new ResourceListener() {

			@Override
			public void onStart(ResourceRecord rs) {
				reportEvent("reso_dl_succ", rs);
			}

			@Override
			public void onSuccess(ResourceRecord rs) {
				reportEvent("resog_dl_succ", rs);
			}

			@Override
			public void onFailure(ResourceRecord rs) {
				reportEvent("reso_dl_failed_process_error", rs);
			}

			@Override
			public void onCancel(ResourceRecord rs) {
				reportEvent("reso_dl_failed_space_not_enough", rs);
			}

			@Override
			public void onPause(ResourceRecord rs) {
				reportEvent("reso_dl_failed_no_sd", rs);
			}

			@Override
			public void onResume(ResourceRecord rs) {
				reportEvent("reso_dl_failed_conn_error", rs);
			}

			@Override
			public void onProgress(String url, String path) {
				// onProgress gets no record, so it builds one from the url and path plus the
				// current ad's resource id and hash; nothing is reported before an ad has been
				// parsed.
				if(adInfo != null && adInfo.detail != null) {
					final ResourceRecord record = new ResourceRecord(url, path, adInfo.detail.resourceId, publisherId, adInfo.detail.resourceHash);
					reportEvent("cached_reso_not_exist", record);
				}
			}
		});
	}

	/**
	 * Packs the record into a BannerConfig (path, key as action, value as background, md5), with
	 * width fixed at 15 and the event as label, and sends it as a banner report; an empty event or
	 * null record sends nothing.
	 */
	protected void reportEvent(String event, ResourceRecord rs) {
		if(TextUtils.isEmpty(event) || rs == null) {
			return;
		}
		
		BannerConfig config = new AdConfig().newBannerConfig();
		config.setPath(rs.path);
		config.setAction(rs.key);
		config.setWidth(15);
		config.setLabel(event);
		config.setBackground(rs.value);
		config.setMd5(rs.md5);
		requestBannerAd(config);
	}

	@Override
	public void fetchResource(Context context, String url, String method, AdActionListener listener) {
		AdProvider.getInstance().loadResource(context, url, method, listener);
	}

	@Override
	public void downloadResource(Context context, String url, String id, String suffix, boolean encrypt, String md5, String method,
			AdActionListener listener) {
		AdProvider.getInstance().startDownload(context, url, id, suffix, encrypt, md5, method, listener);
	}

	@Override
	public void fetchUrl(Context context, String url, AdActionListener listener) {
		AdProvider.getInstance().loadUrl(context, url, listener);
	}

	@Override
	public void requestSplashAd(SplashConfig config) {
		// Each request* method obtains a Reporter for this placement and publisher and passes it
		// the current client together with the config.
		Reporter.getInstance(contextRef.get(), placementId, publisherId).report(obtainHttpClient(), config);
	}

	@Override
	public void requestDefaultAd(DefaultConfig config) {
		Reporter.getInstance(contextRef.get(), placementId, publisherId).report(obtainHttpClient(), config);
	}

	@Override
	public void requestBannerAd(BannerConfig config) {
		Reporter.getInstance(contextRef.get(), placementId, publisherId).report(obtainHttpClient(), config);
	}

	/**
	 * Goes through the adManager field, which release sets to null, whereas fetchUrl and
	 * fetchResource call AdProvider.getInstance() each time.
	 */
	public void fetchWithContext(String url, AdActionListener listener) {
		adManager.loadUrl(contextRef.get(), url, listener);
	}

	public void fetchWithPair(String url, String method, AdActionListener listener) {
		adManager.loadResource(contextRef.get(), url, method, listener);
	}

	protected void detectConfig(final Handler handler, final AdRequest requestInfo) {
		// Does nothing once a config response has succeeded.
		if(!configChecked) {
			logger.debug("run configDetect");
			HttpRequest request = RequestBuilder.createConfigRequest(contextRef.get(), placementId);
			obtainHttpClient().sendRequest(RequestUrls.baseUrl, request, new HttpCallback() {
				@Override
				public void onSuccess(HttpResponse response) {
					// Mark checked and clear adFetching before calling fetchAdInfo again;
					// otherwise the re-entry would see adFetching still set and return without
					// requesting the ad.
					configChecked = true;
					adFetching = false;
					String configInfo;
					if(!TextUtils.isEmpty((configInfo = response.getBody()))) {
						try {
							// A malformed body is only printed; the ad fetch below still runs.
							applyTurnOffList(configInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					fetchAdInfo(handler, requestInfo);
				};

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					// configChecked stays false, so the next fetchAdInfo tries the config again;
					// the handler receives no message for this failure.
					adFetching = false;
					logger.error("errorMsg =" + errorMsg + "| errorCode =" + errorCode);
				};
			});
		}
	}

	@Override
	public void detectInfo(final Handler handler) {
		if(infoDetecting || !checkPermissions()) {
			return;
		}
		
		// Set only after the placement and permission checks pass, so a rejected call leaves no
		// flag behind.
		infoDetecting = true;
		HttpRequest request = RequestBuilder.createInfoRequest(contextRef.get(), placementId);
		obtainHttpClient().sendRequest(RequestUrls.baseUrl, request, new HttpCallback() { 
			@Override
			public void onSuccess(HttpResponse response) {
				infoDetecting = false;
				logger.debug("InfoDetect result = " + response.getBody());
				try {
					// A body that fails to parse sends no message, and cachedInfo keeps its
					// previous value.
					cachedInfo = AdResponseParser.parseUpdateResponse(response.getBody());
					Message msg = handler.obtainMessage(0x64);
					msg.obj = cachedInfo;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				infoDetecting = false;
			}
		});
	}

	/**
	 * Reads the optional "turnoff" array and hands its strings to PackageUtils; for
	 * {"turnoff":["a","b"]} the list is [a, b]. A missing or empty array leaves the earlier list
	 * in place, and a body that is not a JSON object throws.
	 */
	protected void applyTurnOffList(String jsonData) throws JSONException { 
		JSONTokener jsonParser = new JSONTokener(jsonData);
		JSONObject jsonObj = new JSONObject(jsonParser);
		JSONArray turnOff = jsonObj.optJSONArray("turnoff");
		if (turnOff != null && turnOff.length() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < turnOff.length(); i++) {
				list.add(turnOff.getString(i));
			}

			if (list != null && !list.isEmpty()) {
				PackageUtils.setTurnOffList(list);
			}
		}
	}

    @Override
    public synchronized void fetchAdInfo(final Handler handler, final AdRequest requestInfo) {
        new Thread() {
            @Override
            public void run() {
                // The check and the set are one step, so two calls in quick succession send one request.
                synchronized (AdCacheEntry.this) {
                    if(adFetching || !checkPermissions()) {
                        return;
                    }

                    // A blocked app logs a message and sends nothing, and adFetching stays false.
                    if (AppRestriction.isBlocked()) {
                        logger.debug("应用被封禁，放弃请求！");
                        return;
                    }

                    // Set before the config branch, so calls are turned away during the config round
                    // trip too; detectConfig's callbacks clear it.
                    adFetching = true;
                }

                // The caller's AdRequest is changed in place to carry this entry's IDs.
                requestInfo.placementId = placementId;
                requestInfo.publisherId = publisherId;

                if (!configChecked) {
                    detectConfig(handler, requestInfo);
                    return;
                }
                HttpRequest request = RequestBuilder.createAdRequest(contextRef.get(), requestInfo);
                obtainHttpClient().sendRequest(RequestUrls.baseUrl, request, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse result) {
                        adFetching = false;

                        logger.debug("fetchAdInfo result = " + result.getBody());
                        // Failures arrive as what -1, with arg1 as the reason: -8 for an empty
                        // body, -7 for an unparseable one, otherwise the HTTP layer's errorCode.
                        // Success arrives as what 1001 with the AdResponse in obj.
                        if (TextUtils.isEmpty(result.getBody())) {
                            // empty response
                            Message msg1 = handler.obtainMessage(-1);
                            msg1.arg1 = -8;
                            handler.sendMessage(msg1);
                            // An empty answer may also refresh the shared base URL through
                            // refreshBaseUrl.
                            refreshBaseUrl();
                            return;
                        } else {
                            try {
                                AdResponseParser parser = new AdResponseParser(contextRef.get(), result.getBody(), publisherId);
                                adInfo = parser.parse();
                            }
                            catch (JSONException e) {
                                // response could not be parsed
                                e.printStackTrace();
                                Message msg2 = handler.obtainMessage(-1);
                                msg2.arg1 = -7;
                                handler.sendMessage(msg2);
                                return;
                            }
                        }

                        Message msg3 = handler.obtainMessage(1001);
                        msg3.obj = adInfo;
                        handler.sendMessage(msg3);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        adFetching = false;

                        Message msg = handler.obtainMessage(-1);
                        msg.arg1 = errorCode;
                        handler.sendMessage(msg);
                        logger.error("fetch ad failure errorMsg =" + errorMsg + "| errorCode =" + errorCode);
                    }
                });
            }
        }.start();
    }

    /**
     * When PackageUtils.shouldFetchConfig allows it, forces a ConfigFetcher update and on success
     * replaces the static RequestUrls.baseUrl that every later request uses; fetch failures are
     * ignored and any exception is only logged.
     */
    protected void refreshBaseUrl() {
		try {
			if(contextRef.get() == null) {
				return;
			}
			
			if (PackageUtils.shouldFetchConfig(contextRef.get())) {
				DeviceInfo deviceInfo = buildDeviceInfo();
				ConfigFetcher client = new ConfigFetcher(deviceInfo);
                client.setForceUpdate(true);
                ConfigFetcher.FetchCallback callback = new ConfigFetcher.FetchCallback() {
					
					@Override
					public void onFetchFailed(ConfigFetcher.FetchError error) {
					}
					
					@Override
					public void onFetched(String url) {
						RequestUrls.baseUrl = url;
					}
				};
				
				client.fetch(DefaultConstants.CONFIG_TYPE, contextRef.get(), callback);
			}
			
		} catch (Exception e) {
			logger.logException(e);
		}
	}

	/**
	 * Gathers device identifiers and fixed version strings into a DeviceInfo; sdkVer formats to
	 * "20141201-android-20141201".
	 */
	protected DeviceInfo buildDeviceInfo() {

		String platform = "1";
        String version = "040600";
        String sdkVer = String.format("%s-%s-%s", "20141201", "android", "20141201");

		// device identifiers are encrypted before they are sent
		String imei = PackageUtils.getImei(contextRef.get());
		// IMEI and MAC are upper-cased before encryption, the Android ID is not; a null identifier
		// stays null, and the IP address is passed on as read.
		if(imei != null) {
			imei = StringUtils.encrypt("ENCRYPTION_KEY_PLACEHOLDER", imei.toUpperCase());
		}

		String mac = PackageUtils.getMacAddress(contextRef.get());
		if(mac != null) {
			mac = StringUtils.encrypt("ENCRYPTION_KEY_PLACEHOLDER", mac.toUpperCase());
		}

		String androidId = PackageUtils.getAndroidId(contextRef.get());
		if(androidId != null) {
			androidId = StringUtils.encrypt("ENCRYPTION_KEY_PLACEHOLDER", androidId);
		}

		String ipAddress = PackageUtils.getIpAddress(contextRef.get());
		
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setMacAddress(mac);
		deviceInfo.setImei(imei);
		deviceInfo.setAndroidId(androidId);
		deviceInfo.setIpAddress(ipAddress);
		deviceInfo.setPlacementId(placementId);
		deviceInfo.setPublisherId(publisherId);
		deviceInfo.setSdkVersion(sdkVer);
		deviceInfo.setPlatform(platform);
		deviceInfo.setVersion(version);
		return deviceInfo;
	}

	/**
	 * True only with a non-empty placementId and all DefaultConstants.PERMISSIONS granted; each
	 * failing case logs a warning and returns false.
	 */
	protected boolean checkPermissions() {
		logger.info("Check settings and permissions.");
		if (placementId != null && placementId.length() != 0) {
			boolean resolved = PermissionChecker
					.hasPermissions(contextRef.get(), DefaultConstants.PERMISSIONS, true);
			if (resolved) {
				logger.info("All permissions are ok.");
				return true;
			} else {
				Log.w(Logger.getTag(), "Permission denied.");
			}
		} else {
			Log.w(Logger.getTag(), "Please set your PlacementID first.");
		}
		return false;
	}

	@Override
	public AdResponse getAdInfo() {
		return adInfo;
	}

	@Override
	public UpdateResponse getCachedInfo() {
		return cachedInfo;
	}

	@Override
	public Bitmap loadBitmap(String url) {
		// Blocking fetch on the calling thread; returns null if there is no response, the data is
		// empty, or the bytes do not decode to a bitmap.
		HttpResponse response = obtainHttpClient().fetch(url);
		if(response != null) {
			byte[] data = response.getData();
			if(data != null && data.length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if(bitmap != null) {
					return bitmap;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public void release() {
		// adInfo and cachedInfo are left untouched, so the getters still return the last results
		// after release.
		AdCacheHelper.unregisterListener(AdCacheEntry.class);
		if(contextRef != null) {
			contextRef.clear();
		}
		httpClient = null;
		adManager = null;
	}
}
