/*
 * Turns an ad server's JSON reply into an AdResponse and, while doing so, records side data from
 * that reply. parse() is the entry point. It reads the session id, stores the returned cid and
 * dmid, and then takes one of two paths. On the error path it builds an AdError. On the ad path it
 * fills an AdData through the private parse helpers, then starts resource caching and saves
 * frequency rules. The static parseUpdateResponse reads a separate update/rate reply and uses no
 * instance state.
 */
package cn.domob.android.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.domob.android.resource.AdCacheHelper;
import cn.domob.android.constants.AdConstants;
import cn.domob.android.settings.DefaultConstants;
import cn.domob.android.ad.model.AdData;
import cn.domob.android.ad.model.ControlConfig;
import cn.domob.android.ad.model.ExpandableAd;
import cn.domob.android.ad.model.RateInfo;
import cn.domob.android.ad.model.UpdateInfo;
import cn.domob.android.ad.model.UpdateResponse;
import cn.domob.android.ad.model.VideoAd;
import cn.domob.android.ad.model.VideoUi;
import cn.domob.android.ad.model.VideoUi.VideoActions;
import cn.domob.android.ad.model.VideoUi.VideoButton;
import cn.domob.android.frequency.FrequencyControl;
import cn.domob.android.nativeads.NativeAdData;
import cn.domob.android.nativeads.NativeAdData.ImageInfo;
import cn.domob.android.ad.core.AdCacheEntry;
import cn.domob.android.util.FileUtils;
import cn.domob.android.util.Logger;
import cn.domob.android.util.PackageUtils;
import cn.domob.android.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance parses one response body; nothing is parsed until parse() is called.
 */
public class AdResponseParser {
	private static Logger LOG = new Logger(AdResponseParser.class.getSimpleName());
	/**
	 * Needed for saving the cid, loading cached resources, building ControlConfig and checking
	 * installed packages; cacheAppPackage skips its check when this is null.
	 */
	private Context context;
	/**
	 * Passed to AdCacheHelper.loadAdRes on both the error and the ad path.
	 */
	private String requestId;
	private String responseBody;
	/**
	 * Result being built by parse(); a new object is assigned on each call with a non-empty body.
	 */
	private AdResponse response;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param responseBody
	 * @param requestId
	 */
	public AdResponseParser(Context context, String responseBody, String requestId) {
		// Only stores the arguments; all JSON work happens later in parse().
		this.requestId = requestId;
		this.responseBody = responseBody;
		this.context = context;
	}

	/**
	 * 解析广告响应包主方法
	 * 
	 * @return
	 * @throws JSONException
	 */
	public AdResponse parse() throws JSONException {
		// Stays null for an empty body or a missing sid, so callers must handle a null result as
		// well as a thrown JSONException.
		AdResponse ret = null;
		if (TextUtils.isEmpty(responseBody)) {
			LOG.debug("Ad/Error response is ok ，result message is null .");
		} else {
			response = new AdResponse();

			// A body that is not a JSON object throws JSONException here, which leaves parse()
			// before any cid, dmid or cache side effect runs.
			JSONObject jsonObj = new JSONObject(new JSONTokener(responseBody));

			response.sid = jsonObj.optString("sid", null);
			// Without a sid the reply is treated as unusable. response is already assigned at this
			// point, but ret stays null.
			if (TextUtils.isEmpty(response.sid)) {
				LOG.debug("Ad/Error response is ok ，result sid is null .");
			} else {
				// The cid and dmid are stored before the error check, so they are kept whether the
				// reply reports an error or an ad.
				String cid = jsonObj.optString("cid", null);
				if (!TextUtils.isEmpty(cid)) {
					// cache
					AdPlayHandler.saveCid(context, cid);
				}
				String dmid = jsonObj.optString("dmid", null);
				if (!TextUtils.isEmpty(dmid)) {
					FileUtils.writeFile("/.dm/", "dm.file", dmid);
				}
				JSONArray cacheArr = jsonObj.optJSONArray("cache");
				JSONObject error = jsonObj.optJSONObject("error");
				// An error object takes priority: when it is present, the "ad" and "control" keys
				// are never read.
				if (error != null) {
					response.error = parseError(error);
					LOG.error("Ad/Error error code :"+response.error.code+"___ error message : "+response.error.text);
					Log.e("SDK", String.format("Response contains error info. Error code is [%d-%s] and error content is [%s]", response.error.code, response.sid, response.error.text));
					// On the error path caching still runs, with an empty tracking string and the
					// default cache key instead of values taken from an ad.
					if (cacheArr != null && cacheArr.length() > 0) {
						AdCacheHelper.loadAdRes(AdCacheEntry.class, context, cacheArr, "", requestId, DefaultConstants.DEFAULT_CACHE_KEY);
					}
					ret = response;
				} else {
					JSONObject ad = jsonObj.optJSONObject("ad");
					JSONObject controlConfig = jsonObj.optJSONObject("control");

					String debug = jsonObj.optString("debug");
					if (!StringUtils.isEmpty(debug)) {
						Log.d(Logger.getTag(), debug);
					}

					if (ad != null) {
						// 有广告
						response.adData = parseAd(ad);
					}else{
						LOG.error("There is no ad response or error response.");
					}

					if (controlConfig != null) {
						response.detail = parseControl(controlConfig);
					}

					// Caching needs adData for its tracking URL and key, so a cache array without
					// a parsed ad is ignored on this path.
					if (cacheArr != null && cacheArr.length() > 0 && response.adData != null) {
						AdCacheHelper.loadAdRes(AdCacheEntry.class, context, cacheArr, response.adData.trackUrl, requestId, response.adData.appName);
					}

					if (response.adData != null) {
						// adItems may be null when the ad has no "freq" array; it is passed
						// through as is.
						FrequencyControl.saveFrequency(context, response.adData.adItems);
					}

					ret = response;
				}
			}
		}
		return ret;
	}

	/**
	 * 解析control配置
	 * 
	 * @param json
	 * @return
	 */
	private ControlConfig parseControl(JSONObject json) {
		// An absent or empty "control" object yields null rather than a ControlConfig.
		ControlConfig controlConfig = null;

		if (json != null && json.length() > 0) {
			controlConfig = new ControlConfig(context, json);
		}

		return controlConfig;
	}

	/**
	 * 解析error
	 * 
	 * @param error
	 * @return
	 */
	private AdError parseError(JSONObject error) {
		return new AdError(error);
	}

	/**
	 * 解析广告数据
	 * 
	 * @param ad
	 * @return
	 * @throws JSONException
	 */
	private AdData parseAd(JSONObject ad) throws JSONException {
		// An empty "ad" object gives null, the same as no ad, so response.adData stays null and
		// the caching and frequency steps are skipped.
		AdData adData = null;
		if (ad != null && ad.length() > 0) {
			adData = new AdData();

			adData.adHeight = ad.optInt("adHeight", 0);
			adData.adWidth = ad.optInt("adWidth", 0);
			adData.token = ad.optString("adop");
			// A missing "animation" key defaults to 1, while the other numeric fields default to
			// 0.
			adData.adCount = ad.optInt("animation", 1);
			adData.scaleX = (float) ad.optDouble("imp_cls", 0);
			adData.landingUrl = ad.optString("base_url", null);
			adData.timestamp = ad.optLong("expire",
					System.currentTimeMillis() / 1000 + 172800);// 默认2天过期
			adData.imageUrl = ad.optString("click_tracker", null);
			adData.clickable = ad.optBoolean("cls_btn", true);
			// parseOffset may return null or {0,0}; see that method for which input gives which.
			adData.sizes = parseOffset(ad.optString("cls_pos", null));
			adData.htmlContent = ad.optString("content", null);
			// adUrl and clickUrl (below) are both read from the same "url" key.
			adData.adUrl = ad.optString("url", null);
			adData.packageName = ad.optString("id", null);
			adData.template = parseExpandable(ad
					.optJSONObject("expandable"));
			adData.appName = ad.optString("event_tracker", null);
			adData.adType = ad.optString("format", AdConstants.DEFAULT_FORMAT);
			adData.adItems = ad.optJSONArray("freq");
			adData.height = ad.optInt("height", 0);
			adData.width = ad.optInt("width", 0);
			adData.extras = parseImpProgress(ad
					.optJSONObject("imp_progress"));
			adData.iconUrl = ad.optString("imp_tracker", null);
			adData.valid = ad.optBoolean("rc", false);
			adData.duration = ad.optInt("imp_min", 0);
			adData.adTitle = ad.optString("o", "v");
			adData.adId = ad.optString("pkg", null);
			
			// Must run after adId and packageName are read, since it checks the "pkg" value
			// against installed apps and stores the "id" value.
			cacheAppPackage(adData.adId, adData.packageName);
			adData.trackUrl = ad.optString("tracker", null);
			adData.clickUrl = ad.optString("url", null);
			adData.creative = parseVideoAd(ad.optJSONObject("vav"));
			adData.nativeAdData = parseNative(ad.optJSONObject("native"));
		}

		return adData;
	}

	/**
	 * 解析imp_progress
	 * 
	 * @param prog
	 * @return
	 */
	private HashMap<String, String[]> parseImpProgress(JSONObject prog) {
		// Always returns a map, which is empty when the "imp_progress" object is absent.
		HashMap<String, String[]> retData = new HashMap<String, String[]>();

		if (prog != null) {
			try {
				@SuppressWarnings("rawtypes")
				Iterator keys = prog.keys();

				while (keys.hasNext()) {
					String key = keys.next().toString();

					// getJSONArray throws when a value is not an array. The catch below then ends
					// the whole loop, so entries already put stay in the map and later keys are
					// dropped.
					JSONArray array = prog.getJSONArray(key);
					String[] value = null;
					// An empty key is still stored, but with a null array.
					if (!StringUtils.isEmpty(key) && array != null) {
						value = new String[array.length()];
						for (int i = 0; i < value.length; i++) {
							value[i] = array.getString(i);
						}
					}

					retData.put(key, value);
				}
			} catch (JSONException e) {
				LOG.logException(e);
			}
		}

		return retData;
	}

	/**
	 * 按广告包名检查后把广告id写入缓存。
	 * 
	 * @param pkg
	 *            ，广告包名
	 * @param bid
	 *            ， 广告id
	 */
	private void cacheAppPackage(String pkg, String bid) {
		// The stored id is cleared first so that an id from a previous response does not survive
		// when this one does not qualify.
		AdPlayHandler.setAdId(null);
		if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(bid) && context != null) {
			// The id is set only when the package named by "pkg" is installed on the device.
			if(PackageUtils.isAppInstalled(context, pkg)){
				AdPlayHandler.setAdId(bid);
			}
		}

	}

	/**
	 * 解析native广告
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private NativeAdData parseNative(JSONObject json) throws JSONException {
		NativeAdData data = null;

		if (json != null && json.length() > 0) {
			data = new NativeAdData();
			// optInt gives 0 for a missing key, and 0 fails this check, so appDownloads keeps its
			// default.
			int downloads = json.optInt("downloads");
			if (downloads > 0) {
				data.appDownloads = downloads;
			}

			int ratings = json.optInt("ratings");
			// A missing "ratings" key also gives 0, which is inside 0–100, so appRating is then
			// set to 0; a value such as 150 is ignored.
			if (ratings >= 0 && ratings <= 100) {
				data.appRating = ratings;
			}

			int size = json.optInt("size");
			if (size > 0) {
				data.appSize = size;
			}

			data.clickActionText = json.optString("actionText");
			data.brief = json.optString("brief");
			data.clickActionUrl = json.optString("actionLink");
			data.description = json.optString("description");
			data.iconInfo = parseImageInfo(data, json.optJSONObject("icon"));

			ImageInfo[] infos = parseImageInfos(data,
					json.optJSONArray("media"));
			// Only the first "media" entry becomes mainInfo; any further entries are parsed and
			// then discarded.
			if (infos != null && infos.length > 0) {
				data.mainInfo = infos[0];
			}
			data.title = json.optString("title");
		}

		return data;
	}

	/**
	 * 解析native广告图片数据
	 * 
	 * @param data
	 *            外部广告数据对象
	 * @param image
	 *            json对象
	 * @return
	 */
	private ImageInfo parseImageInfo(NativeAdData data, JSONObject image) {
		ImageInfo info = null;

		if (image != null && image.length() > 0) {
			// ImageInfo is an inner class, so it needs the owning NativeAdData instance to be
			// created.
			info = data.new ImageInfo();
			int height = image.optInt("height");
			// A missing or non-positive height or width leaves that field at its default.
			if (height > 0) {
				info.imageHeight = height;
			}

			int width = image.optInt("width");
			if (width > 0) {
				info.imageWidth = width;
			}

			info.imageUrl = image.optString("url");
		}

		return info;
	}

	/**
	 * 解析native广告图片数据
	 * 
	 * @param data外部广告数据对象
	 * @param images
	 * @return
	 * @throws JSONException
	 */
	private ImageInfo[] parseImageInfos(NativeAdData data, JSONArray images)
			throws JSONException {
		ImageInfo[] infos = null;

		if (images != null && images.length() > 0) {
			// Entries that are empty objects become null slots. A non-object entry makes
			// getJSONObject throw, and that error propagates up through parse().
			infos = new ImageInfo[images.length()];

			for (int i = 0; i < images.length(); i++) {
				infos[i] = parseImageInfo(data, images.getJSONObject(i));
			}
		}

		return infos;
	}

	/**
	 * 视频广告配置
	 * 
	 * @param vav
	 * @return
	 * @throws JSONException
	 */
	private VideoAd parseVideoAd(JSONObject vav) throws JSONException {
		VideoAd videoAd = null;

		// As with the other sections, an empty "vav" object is treated the same as an absent one.
		if (vav != null && vav.length() > 0) {
			videoAd = new VideoAd();

			videoAd.visible = vav.optBoolean("auto_close");
			videoAd.enabled = vav.optBoolean("detail_preload");
			videoAd.index = vav.optInt("auto_close_delay");
			videoAd.text = vav.optString("play_min");
			videoAd.hidden = vav.optBoolean("video_click");
			videoAd.region = parseVideoUi(vav.optJSONObject("ui"));
		}

		return videoAd;
	}

	/**
	 * 视频广告ui界面配置
	 * 
	 * @param ui
	 * @return
	 * @throws JSONException
	 */
	private VideoUi parseVideoUi(JSONObject ui) throws JSONException {
		VideoUi ret = null;

		if (ui != null && ui.length() > 0) {
			ret = new VideoUi();

			// Each of the four keys gets its own VideoButton; a missing key leaves that region
			// null.
			ret.actionRegion = parseVideoButton(ret, ui.optJSONObject("close"));
			ret.textRegion = parseVideoButton(ret, ui.optJSONObject("countdown"));
			ret.imageRegion = parseVideoButton(ret, ui.optJSONObject("logo"));
			ret.titleRegion = parseVideoButton(ret, ui.optJSONObject("prompt"));
			ret.fieldSpec = parseVideoActions(ret, ui.optJSONObject("actions"));
		}

		return ret;
	}

	/**
	 * 点击后的动作
	 * 
	 * @param actions
	 * @return
	 * @throws JSONException
	 */
	private VideoActions parseVideoActions(VideoUi ui, JSONObject actions)
			throws JSONException {
		VideoActions ret = null;

		if (actions != null && actions.length() > 0) {
			// VideoActions is created through the VideoUi instance, which is why the parent ui is
			// passed in.
			ret = ui.new VideoActions();

			JSONObject full = actions.optJSONObject("full");
			if (full != null) {
				// A missing "full" or "mute" object leaves the related fields at their defaults.
				ret.required = full.optBoolean("visible");
			}

			JSONObject mute = actions.optJSONObject("mute");
			if (mute != null) {
				ret.editable = mute.optBoolean("visible");
				ret.fieldIndex = mute.optInt("status");
			}

			JSONArray btns = actions.optJSONArray("btns");
			if (btns != null && btns.length() > 0) {
				for (int i = 0; i < btns.length(); i++) {
					JSONObject btn = btns.getJSONObject(i);
					if (btn != null) {
						String type = btn.optString("type");
						// Buttons of any other type are skipped. Only the first "goto" button is
						// used; for example, with [share, goto A, goto B], only A is read.
						if (!TextUtils.isEmpty(type) && type.equals("goto")) {
							ret.fieldName = btn.optString("action");
							JSONArray tracker = btn.optJSONArray("tracker");
							if (tracker != null && tracker.length() > 0) {
								ret.fieldValues = new String[tracker.length()];
								for (int j = 0; j < tracker.length(); j++) {
									// optString returns an empty string for a null or missing
									// element, so the array has no null slots.
									ret.fieldValues[j] = tracker.optString(j);
								}
							}

							break;//仅一个即可
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * 解析按钮配置信息
	 * 
	 * @param btn
	 * @return
	 * @throws JSONException
	 */
	private VideoButton parseVideoButton(VideoUi ui, JSONObject btn)
			throws JSONException {
		VideoButton ret = null;

		// Unlike the other helpers, this one also builds a button from an empty object, since it
		// only checks for null.
		if (ui != null && btn != null) {
			ret = ui.new VideoButton();

			ret.enabled = btn.optBoolean("visible");
			ret.regionName = btn.optString("content");

			JSONArray offsetArray = btn.optJSONArray("offset");
			// With fewer than two offset values, bounds stays unset. For example, [10, 20, 30]
			// gives {10, 20}.
			if (offsetArray != null && offsetArray.length() > 1) {
				ret.bounds = new int[2];

				// 取前面两位数字
				ret.bounds[0] = offsetArray.optInt(0);
				ret.bounds[1] = offsetArray.optInt(1);
			}
		}

		return ret;
	}

	/**
	 * 解析expandable配置
	 * 
	 * @param xpdb
	 * @return
	 */
	private ExpandableAd parseExpandable(JSONObject xpdb) {
		// When present, the defaults are: render "fs", open type "h", preload on, timeout 5, close
		// button on, and width and height -1.
		if (xpdb != null && xpdb.length() > 0) {
			ExpandableAd expand = new ExpandableAd();
			expand.render = xpdb.optString("render", "fs");
			expand.ct = xpdb.optString("ct", null);
			expand.url = xpdb.optString("url", null);
			expand.content = xpdb.optString("content", null);
			expand.baseUrl = xpdb.optString("base_url", null);
			expand.openType = xpdb.optString("o", "h");
			expand.preload = xpdb.optBoolean("preload", true);
			expand.timeout = xpdb.optInt("timeout", 5);
			expand.autoPlay = xpdb.optBoolean("autoplay", false);
			expand.clsBtn = xpdb.optBoolean("cls_btn", true);
			expand.width = xpdb.optInt("width", -1);
			expand.height = xpdb.optInt("height", -1);
			return expand;
		}

		return null;
	}

	/**
	 * 将坐标从服务器的格式转换为数值
	 * 
	 * @param pos
	 * @return
	 */
	private int[] parseOffset(String pos) {
		// The result depends on the input: null or empty gives null; a string that does not split
		// into exactly two parts gives {0,0}; "12,34" gives {12,34}.
		int[] ret = { 0, 0 };

		if (!StringUtils.isEmpty(pos)) {
			String[] offset = pos.split(",");
			if (offset != null && offset.length == 2) {
				try {
					// The parts are parsed in order. For "12,x", the first part parses and the
					// second throws, which leaves {12,0}.
					ret[0] = Integer.parseInt(offset[0]);
					ret[1] = Integer.parseInt(offset[1]);
				} catch (NumberFormatException e) {
					LOG.logException(e);
				}
			}
		} else {
			ret = null;
		}

		return ret;
	}

	/**
	 * 解析应用更新数据
	 * 
	 * @param responseBody
	 * @return
	 * @throws JSONException
	 */
	public static UpdateResponse parseUpdateResponse(String responseBody)
			throws JSONException {
		// Returns null only for an empty body. Any other parsable body returns a non-null
		// UpdateResponse, even when both sections are missing.
		UpdateResponse response = null;

		if (!TextUtils.isEmpty(responseBody)) {
			JSONObject json = new JSONObject(new JSONTokener(responseBody));

			// The key is the literal string "pb[update]", brackets included, not a nested path.
			JSONObject updateJsonObj = json.optJSONObject("pb[update]");
			response = new UpdateResponse();
			if (updateJsonObj != null
					&& updateJsonObj.length() > 0){
				UpdateInfo update = new UpdateInfo();
				update.name = updateJsonObj.optString("n", null);
				update.notifyType = updateJsonObj.optInt("nt", 0);
				update.versionCode = updateJsonObj.optString("vc", null);
				update.versionName = updateJsonObj.optString("vn", null);
				update.url = updateJsonObj.optString("u", null);
				update.size = updateJsonObj.optString("s", null);
				// md5 defaults to an empty string, while the other string fields default to null.
				update.md5 = updateJsonObj.optString("md5", "");
				update.updateLog = updateJsonObj.optString("ul", null);
				update.force = updateJsonObj.optBoolean("f", false);
				update.skip = updateJsonObj.optBoolean("sk", false);
				update.noticeRepeatTime = updateJsonObj.optInt("nrt", 0);
				// When "nri" is missing, the repeat interval defaults to 3 here, but the rate
				// section below uses a default of 24 for its own "nri".
				update.noticeRepeatInterval = updateJsonObj.optInt("nri", 3);
				if (response != null) {
					response.setTemplate(update);
				}
			}

			JSONObject rateJsonObj = json.optJSONObject("pb[rate]");
			if (rateJsonObj != null && rateJsonObj.length()>0) {
				RateInfo rate = new RateInfo();
				// 提醒Level
				rate.height = rateJsonObj.optInt("nl", 1);
				// 内容
				rate.name = rateJsonObj.optString("c");
				// 提醒方式
				rate.format = rateJsonObj.optInt("nt", 0);
				// 评分页面
				rate.url = rateJsonObj.optString("ru");
				// 间隔时间
				rate.quality = rateJsonObj.optInt("nri", 24);
				// "nrt" goes into the width field, following the same odd mapping as the lines
				// above.
				rate.width = rateJsonObj.optInt("nrt", 0);

				if (response != null) {
					response.setImage(rate);
				}
			}

		}

		return response;
	}

	/**
	 * 广告错误对象
	 * 
	 * 
	 */
	public class AdError {
		private int code;
		private String text;
		

		public AdError(JSONObject error) {
			// A null argument leaves code at 0 and text at null, the same values as an error
			// object with no keys.
			if (error != null) {
				code = error.optInt("code", 0);
				text = error.optString("text", null);
			}
		}

		public int getCode() {
			return code;
		}

		public String getText() {
			return text;
		}
	}
}
