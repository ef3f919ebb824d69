/*
 * Dispatches ad action strings. Plain http links open in a resolved app or a browser. URLs in the
 * SDK's own scheme are routed by host to landing pages, a failsafe loader, web pages, fetches,
 * vibration, reports, downloads, silent visits or video playback. handleActionUrl is the single
 * entry point, and landing pages, the failsafe loader and the video player call back into it with
 * click=false, so nested actions run without a second click report. Every path reports through one
 * shared Reporter and AdEnvironment and reads the Context through a weak reference that destroy
 * clears. Downloads go through DownloadManager with a per-task DownloadCallback that drives a
 * system notification and hands the task to a package-added receiver so installs can be reported.
 */
package cn.domob.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import cn.domob.android.action.video.VideoPlayer;
import cn.domob.android.ads.DmActivity;
import cn.domob.android.ad.config.AdConfig;
import cn.domob.android.ad.model.AdData;
import cn.domob.android.constants.AdConstants;
import cn.domob.android.download.DownloadError;
import cn.domob.android.download.DownloadListener;
import cn.domob.android.download.DownloadManager;
import cn.domob.android.frequency.FrequencyControl;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.resource.AdCacheHelper;
import cn.domob.android.resource.ResourceItem;
import cn.domob.android.response.AdResponse;
import cn.domob.android.response.Reporter;
import cn.domob.android.ad.core.AdCacheEntry;
import cn.domob.android.util.Logger;
import cn.domob.android.util.PackageUtils;
import cn.domob.android.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.HashMap;

/**
 * 广告触发行为的管理类
 */
public class ActionManager {

    /**
     * Shared by all instances; each log line is tagged with the simple class name.
     */
    private static Logger logger = new Logger(ActionManager.class.getSimpleName());

    /**
     * Held weakly so the manager does not keep an Activity alive; every use re-reads it, and most
     * paths do nothing and return false once it has been collected or cleared by destroy.
     */
    private final WeakReference<Context> contextRef;

    /**
     * 用于进行异步网络请求
     */
    private AdEnvironment httpClient;

    /**
     * Obtained once per ad space and publisher in the constructor; the same instance sends click,
     * event, download, landing-page and failsafe reports.
     */
    private Reporter reporter;

    private String publisherId;
    private String adSpaceId;

    // 广告行为监听器
    private LandingPageActivity.Listener listener;
    /**
     * Created lazily on the first fetch action and reused for every later one.
     */
    private Fetcher fetcher;

    /*
     *  类比于app启动广播接收器,用于处理广告中的下载动作
     */
    private DownloadReceiver actionReceiver;

    /**
     * Static, so the counter grows across every ActionManager in the process; each download task
     * takes the current value, starting at 0, and then increments it, giving each task its own
     * notification id and PendingIntent request code.
     */
    private static int nextNotificationId = 0;    // increamental ID

    /**
     * Looked up on the first download notification; progress and finish updates are skipped while
     * it is still null.
     */
    private NotificationManager notificationManager;

    /**
     * Guards registerActionReceiver so the package receiver is registered at most once per
     * manager.
     */
    private boolean receiverRegistered = false;

    /**
     * Requires a non-null context, because getApplicationContext is called on it directly; a null
     * httpClient is replaced by a new AdEnvironment built from the same context.
     */
    public ActionManager(Context context, AdEnvironment httpClient, String adSpaceId, String publisherId) {
    	this.publisherId = publisherId;
    	this.adSpaceId = adSpaceId;
        contextRef = new WeakReference<Context>(context);
        this.httpClient = httpClient;
        if(this.httpClient == null){
        	this.httpClient = new AdEnvironment(contextRef.get());
        }
        reporter = Reporter
                .getInstance(context.getApplicationContext(), adSpaceId, publisherId);
    }

    /**
     * Outer listener: landing-page callbacks forward to it after making their own reports, and
     * playVideo overwrites it with the player's listener.
     */
    public void setListener(LandingPageActivity.Listener listener) {
        this.listener = listener;
    }

    /**
     * 执行广告action methods
     *
     * @param str action 字串
     * @return 是否处理
     */
    public boolean handleAction(String str, AdResponse adRespon) {
        // Treats every call as a user click, so the click tracker is sent before the action itself
        // runs.
        return handleActionUrl(str,adRespon,true);
    }

    /**
     * 执行广告action methods
     * @param str action 字串
     * @return 是否处理
     */
    public boolean handleActionUrl(String str,AdResponse adRespon,boolean click) {
        // Order matters: the click report goes out before any validation, so even an empty action
        // string counts a click when click is true. Any exception thrown by a handler below is
        // logged and the result stays false.
        boolean result = false;

        try {
            if(click){
            	reportClick(str,adRespon);
            }

            if (TextUtils.isEmpty(str)) {
                logger.debug("action url is null or \"\"");
                return result;
            }

            Uri action = Uri.parse(str);
            String scheme = action.getScheme();

            // Strings outside the SDK scheme are only opened when they start with http, which also
            // covers https; anything else, such as a market: link, returns false without being
            // opened.
            if (!AdConstants.SCHEME.equals(scheme)) {
                logger.debug("is not action url");
                //非action则直接打开浏览器
                if(str.startsWith("http")){
                    result = openUrl(str);
                }
                return result;
            }

            String host = action.getHost();

            // An SDK-scheme string with no host, such as an opaque SCHEME:foo, cannot be routed
            // and is rejected.
            if (TextUtils.isEmpty(host)) {
                logger.error("host is null");
                return result;
            }

            ActionType actionType = ActionType.fromHost(host);

            switch (actionType) {
                case INAPP:
                    result = openLandingPage(adRespon,action);
                    break;
                case LAUNCH:
                    result = openFailsafeLandingPage(adRespon,action);
                    break;
                case FORM:
                    result = openWebPage(action);
                    break;
                case FETCH:
                    result = fetch(action);
                    break;
                case VIBRATE:
                    result = vibrate(action);
                    break;
                case REPORT:
                    result = handleReport(adRespon,action);
                    break;
                case DOWNLOAD:
                    result = handleDownload(adRespon,action);
                    break;
                case VISIT:
                	result = visitUrl(action);
                    break;
                // The result is whatever playVideo returns, which is false.
                case VIDEO:
                	result = playVideo(adRespon, action);
            }
        } catch (Exception e) {
            logger.printStackTrace(e);
        }

        return result;
    }

    /**
     * Prefers the intent PackageUtils.resolveIntent returns for the URL and falls back to a plain
     * ACTION_VIEW intent when resolution throws or yields null; returns true as soon as the
     * activity is started.
     */
    private boolean openUrl(String url){
        boolean result = false;
        if (contextRef.get() != null) {
            Intent in = null;
            try {
                in = PackageUtils.resolveIntent(contextRef.get(), Uri.parse(url));
            } catch (Exception e) {
                logger.printStackTrace(e);
            }
            boolean idVisitBrower = false;
            if (in == null) {
                idVisitBrower = true;
            }
            if (idVisitBrower) {
                in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            contextRef.get().startActivity(in);
            result = true;
        }
        return result;
    }

    /**
     * 解析clk标对象 进行汇报
     *
     * @param url action 字串
     */
    private void reportClick(String url,AdResponse adRespon) {

        // Click tracking is skipped only when the action carries tc=false; a null or empty action
        // string still sends it. The click is recorded in FrequencyControl only when the tracker
        // was actually sent and adData is present.
        if (adRespon != null) {
        	if(!TextUtils.isEmpty(url)){
        		String tc = Uri.parse(url).getQueryParameter("tc");
        		if (!(!TextUtils.isEmpty(tc) && tc.equals("false"))) {
        			if (sendClickTracker(adRespon)&&adRespon.adData!=null) {
        				FrequencyControl.recordClick(contextRef.get(), adRespon.adData.adItems);
        			}
        		}
        	}else {
        		if (sendClickTracker(adRespon)&&adRespon.adData!=null) {
        			FrequencyControl.recordClick(contextRef.get(), adRespon.adData.adItems);
        		}
        	}
        }else{
        	logger.info("click report send error with adresponse is null.");
        }
    }

    /**
     * 点击监测
     */
    private boolean sendClickTracker(AdResponse adRespon) {
        // Sends the tracker only when context, response, ad data, reporter and http client are all
        // present and the ad's imageUrl is non-empty; that imageUrl becomes the report URL and
        // packageName becomes the ad id.
        boolean result = false;

        if ((contextRef.get() != null) && (adRespon != null)&&(adRespon.adData!=null)
                &&reporter!=null&&httpClient!=null) {

        	AdData creativeInfo = adRespon.adData;
            if (TextUtils.isEmpty(creativeInfo.imageUrl)) {
                logger.error("click_tracker imp url is null ");
            } else {
                // A new DefaultConfig is built for every click, so no report state carries over
                // between clicks.
                AdConfig.DefaultConfig defaultConfig = new AdConfig().newDefaultConfig();
                defaultConfig.setAdId(creativeInfo.packageName);
                defaultConfig.setUrl(creativeInfo.imageUrl);
                reporter.report(httpClient,defaultConfig);
                result = true;
            }
        } else {
            logger.error("click_tracker context is null or mAdResponse is null or AdCreativeInfo is null or mReport is null or mHttpClient is null.");
        }

        return result;
    }


    /**
     * 打开承载网页的Activity
     *
     * @param action 广告对象数据Uri
     */
    private boolean openWebPage(Uri action) {
        boolean result = false;


        // Requires an Activity context. The url query value is passed through unchecked, so an
        // action without url still launches DmActivity type 5 with a null webview_url extra.
        if ((action != null) && (contextRef.get() != null) && contextRef.get() instanceof Activity) {


            HashMap<String, String> params = StringUtils.parseQuery(action.getEncodedQuery());
            String url = params.get("url");
            Intent intent = new Intent();
            intent.setClass(contextRef.get(), DmActivity.class);
            intent.putExtra(DmActivity.ACTIVITY_TYPE, 5);
            intent.putExtra("webview_url", url);
            contextRef.get().startActivity(intent);
            result = true;
        }
        return result;
    }
    /**
     * 静默访问地址
     * @param action 广告对象数据Uri
     */
    private boolean visitUrl(Uri action){
    	boolean result = false;
    	
    	// Fire-and-forget: the request is issued with no callback, so true only means a non-empty
    	// url was sent, not that anything answered.
    	if(httpClient!=null&&action!=null){
    		String targetUrl = action.getQueryParameter("url");
    		if(!TextUtils.isEmpty(targetUrl)){
    			httpClient.request(targetUrl, null);
    			result = true;
    		}
    	}
    	
    	return result;
    }

    /**
     * 播放视频广告
     */
    private boolean playVideo(AdResponse adRespon,Uri action){
    	// The callback routes actions raised by the player back into handleActionUrl, and the
    	// player decides whether each one counts as a click.
    	VideoPlayer player = new VideoPlayer(contextRef.get(),adRespon,action,reporter,
    			httpClient,new ActionCallback(){

		@Override
		public boolean onAction(String url, AdResponse adResponse,
				boolean isClick) {
			return handleActionUrl(url,adResponse,isClick);
		}
    		
    	});
    	// Replaces the manager's listener, so landing pages this manager opens later forward their
    	// events to the player.
    	listener = player.getListener();
    	player.start();
    	
    	// Returns false even after the player has started, so callers see this action as not
    	// handled.
    	return false;
    }

    /**
     * 控制手机震动
     *
     * @param action 广告对象数据Uri
     */
    private boolean vibrate(Uri action) {
        // The pattern query value is a comma-separated list of millisecond durations passed to
        // Vibrator with repeat index -1, which plays it once. For pattern=0,200,100,300 the
        // timings are [0,200,100,300]: wait 0, vibrate 200, pause 100, vibrate 300. A non-numeric
        // entry throws NumberFormatException, which is logged and gives false.
        boolean result = false;

        if ((contextRef.get() != null)) {
            HashMap<String, String> params = StringUtils.parseQuery(action.getEncodedQuery());
            String pattern = params.get("pattern");

            if ((pattern == null) || pattern.equals("")) {
                logger.error("action vibrate, pattern is empty");
            } else {
                String[] values = pattern.split(",");
                long timings[] = new long[values.length];
                try {
                    for (int i = 0; i < values.length; i++) {
                        timings[i] = Long.parseLong(values[i]);
                    }

                    Vibrator vibrator = (Vibrator) contextRef.get().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(timings, -1);
                    result = true;
                } catch (Exception e) {
                    logger.printStackTrace(e);
                    logger.error("action vibrate, parse data error or other");
                }
            }
        }
        return result;
    }

    /**
     * 数据拉取
     *
     * @param action 广告对象数据Uri
     */
    private boolean fetch(Uri action) {
        // The Fetcher is built once with the context current at that moment and cached; later
        // fetches reuse it.
        if (fetcher == null) {
            fetcher = new Fetcher(contextRef.get());
        }

        if (fetcher != null) {
            return fetcher.fetch(action);
        }
        
        return false;
    }

    /**
     * 执行数据汇报
     *
     * @param action 广告对象数据Uri
     */
    private boolean handleReport(AdResponse adRespon,Uri action) {
        boolean result = false;
        String reportType = action.getPath();

        // A null or empty path, or one without any slash, carries no report type.
        if (TextUtils.isEmpty(reportType) || (reportType.indexOf("/") == -1)) {
            logger.error("There is no report type.");
            return result;
        }

        reportType = reportType.substring(1);
        HashMap<String, String> params = StringUtils.parseQuery(action.getEncodedQuery());
        // clk报告
        if ("clk".equals(reportType)) {
        	// Click reports triggered by an action are marked with origin ac, unlike the tracker
        	// sent in sendClickTracker.
        	AdConfig.DefaultConfig defaultConfig = new AdConfig().newDefaultConfig();
        	defaultConfig.setOrigin("ac");
         	defaultConfig.setAdId(adRespon.adData.packageName);
         	defaultConfig.setUrl(adRespon.adData.imageUrl);
         	reporter.report(httpClient, defaultConfig,params);
            result = true;
        } else if ("event".equals(reportType)) {
        	AdConfig.BannerConfig bannerConfig = new AdConfig().newBannerConfig();

            // For event reports the url query value overrides appName as the report URL and is
            // removed from params so it is not sent twice; an empty url falls back to appName.
            String url = adRespon.adData.appName;
            if(params.containsKey("url")){
                url = params.get("url");
                params.remove("url");
                if(TextUtils.isEmpty(url)){
                    url = adRespon.adData.appName;
                }
            }

            bannerConfig.setUrl(url);
            bannerConfig.setAdId(adRespon.adData.packageName);
            bannerConfig.setOrigin("ac");
            bannerConfig.setLabel("lp_url");
            bannerConfig.setWidth(2);

            reporter.report(httpClient, bannerConfig,params);

            result = true;
        } else if ("imp".equals(reportType)) {
        	// Impression reports use the ad's iconUrl as the report URL.
        	AdConfig.SplashConfig splashConfig = new AdConfig().newSplashConfig();
        	splashConfig.setUrl(adRespon.adData.iconUrl);
        	splashConfig.setText("s");
        	splashConfig.setAdId(adRespon.adData.packageName);
        	reporter.report(httpClient, splashConfig,params);

            result = true;
        }else if("visit".equals(reportType)){
        	// visit takes url from the parsed params as is and issues the request with no response
        	// handler.
        	String targetUrl = params.get("url");
        	httpClient.request(targetUrl, null);
        	result = true;
        }else {
            logger.error("ActionManager report is error!");
        }

        return result;
    }


    /**
     * 打开landingpage
     *
     * @param action 广告对象数据Uri
     */
    private boolean openLandingPage(final AdResponse adRespon, Uri action) {
        // Needs a non-empty url query value and an Activity context; the full action string is
        // passed along with the url. Returns true once the landing page is shown, and every other
        // outcome, including an exception while building it, returns false.
        boolean result = false;

        try {
            String url = action.getQueryParameter("url");

            if(TextUtils.isEmpty(url)){
                logger.error("Open landing page but URL is null!");
                return result;
            }else{
                logger.debug("Open landing page with URL:" + url);
            }

            if((contextRef.get()!=null)&&
            		contextRef.get() instanceof Activity){
            	if (contextRef.get() != null) {
                	LandingPageActivity landingPage = new LandingPageActivity(contextRef.get(),
                			url, action.toString()
                            ,new LandingPageActivity.Listener() {

                				@Override
                                public void onOverrideUrl(String openUrl,
                                        WebView view) {

                					// Each overridden URL is first reported as an lp_url event
                					// with the URL as detail, but only for ads whose adData is
                					// flagged valid.
                					if (adRespon == null ||adRespon.adData == null) {
                						logger.error("ActionManage onLandingPageFinished mAdResponse is null!");
                						return;
                					}

                					if (adRespon.adData.valid) {
                						AdConfig.BannerConfig bannerConfig = new AdConfig().newBannerConfig();
                						bannerConfig.setUrl(adRespon.adData.appName);
                						bannerConfig.setWidth(2);
                						bannerConfig.setLabel("lp_url");
                						bannerConfig.setDetail(openUrl);
                						bannerConfig.setAdId(adRespon.adData.packageName);

                						reporter.report(httpClient, bannerConfig);
                					}

                					URI uri = URI.create(openUrl);
                					String scheme = uri.getScheme();
                					String host = uri.getHost();

                					// 非空、非inapp、非http的地址按action处理
                					boolean isAction = true;
                					// Empty schemes, SDK-scheme inapp URLs and http or https links
                					// are left to the page. Anything else is dispatched as a new
                					// action without a click report and then passed to the outer
                					// listener. For example, tel:123 is dispatched, and
                					// handleActionUrl returns false for it because it is neither
                					// SDK scheme nor http.
                					if (StringUtils.isEmpty(scheme)) {
                						isAction = false;
                					} else if (scheme.equals(AdConstants.SCHEME)
                							&& !StringUtils.isEmpty(host)
                							&& host.equals(ActionType.INAPP.host)) {
                						isAction = false;
                					} else if (scheme.startsWith("http")) {
                						isAction = false;
                					}

                					if (isAction) {
                						handleActionUrl(openUrl,adRespon,false);
                						if (listener != null) {
                							listener.onOverrideUrl(openUrl, view);
                						}
                					}

                                }

                                /**
                                 * 页面Finish回调
                                 */
                                @Override
                                public void onPageFinished() {


                                    //上报点击占屏功能数据
                                    reportLandingEvent(adRespon,"load_success");


                                    if (listener != null) {
                                        listener.onPageFinished();
                                    }
                                }

                                @Override
                                public void onLoadFailed() {
                                    reportLandingEvent(adRespon,"load_failed");
                                    if (listener != null) {
                                        listener.onLoadFailed();
                                    }
                                }

                                @Override
                                public void onReceivedError(String failUrl,
                                        String errorDescription) {
                                    // Load errors are only forwarded; no event is reported for
                                    // them.
                                    if (listener != null) {
                                        listener.onReceivedError(failUrl, errorDescription);
                                    }
                                }

                                @Override
                                public void onClose() {
                                    reportLandingEvent(adRespon,"close_lp");
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    reportLandingEvent(adRespon,"load_cancel");
                                    if (listener != null) {
                                        listener.onCancel();
                                    }
                                }

                                @Override
                                public void onExit() {
                                    // Exit is forwarded without a report of its own.
                                    if(listener != null){
                                        listener.onExit();
                                    }
                                }


                                // Shared by the landing-page callbacks: reports a banner event
                                // labelled with the given event name, using appName as the URL and
                                // packageName as the ad id. It does nothing when the response or
                                // its ad data is missing.
                                private void reportLandingEvent(final AdResponse adResponse,final String event){
                                    if (adResponse == null ||adResponse.adData == null) {
                                        logger.error("ActionManage onLandingPageFinished mAdResponse is null!");
                                        return;
                                    }
                                    AdConfig.BannerConfig bannerConfig = new AdConfig().newBannerConfig();
                                    bannerConfig.setUrl(adResponse.adData.appName);
                                    bannerConfig.setWidth(2);
                                    bannerConfig.setLabel(event);
                                    bannerConfig.setAdId(adResponse.adData.packageName);

                                    reporter.report(httpClient, bannerConfig);
                                }
                            });
                	           
                	landingPage.show();
                	
                    return true;
                }else{
                	logger.error("open landingpage error!");
                }
            }
        } catch (Exception e) {
            logger.error("open landingpage error!" + e.getMessage());
        }

        return result;
    }

    /**
     * 打开网页加载器
     *
     * @param action 广告对象数据Uri
     */
    private boolean openFailsafeLandingPage(final AdResponse adRespon, final Uri action) {

        // Returns true once load has been called, whatever the loader later reports through the
        // callback.
        FailsafeLoader loader = new FailsafeLoader(contextRef.get(), action,
                new FailsafeLoader.LoadCallback() {

                    @Override
                    public void onFailsafe(String url) {
                        // A failsafe URL is re-dispatched without a click report, and its result
                        // picks la_failsafe_success or la_failsafe_failed; an empty URL reports
                        // nothing.
                        if(!TextUtils.isEmpty(url)){
                            boolean success = handleActionUrl(url,adRespon,false);
                            if(success){
                                reportFailsafeEvent("la_failsafe_success",null);
                            }else{
                                reportFailsafeEvent("la_failsafe_failed", null);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        reportFailsafeEvent("la_success",null);
                    }

                    // On failure the failsafe query value of the original action is attached to
                    // the la_failed report.
                    @Override
                    public void onFailure() {
                        //上报logEventCode
                        reportFailsafeEvent("la_failed",action.getQueryParameter("failsafe"));
                    }

                    // Reports nothing when the response or ad data is missing; the failsafe value
                    // is set only when it is non-empty.
                    private void reportFailsafeEvent(final String event,final String failsafeUrl){
                        if ((adRespon == null) ||adRespon.adData == null) {
                            return;
                        }

                        AdConfig.BannerConfig bannerConfig = new AdConfig().newBannerConfig();
                        bannerConfig.setWidth(7);
                        bannerConfig.setLabel(event);
                        if (!TextUtils.isEmpty(failsafeUrl)) {
                            bannerConfig.setFailsafe(failsafeUrl);
                        }
                        bannerConfig.setAdId(adRespon.adData.packageName);
                        bannerConfig.setUrl(adRespon.adData.appName);

                        reporter.report(httpClient, bannerConfig);
                    }
                });

        loader.load();

        return true;
    }

    /**
     * 处理download action
     * download action用于处理广告item的下载请求
     *
     * @param action 广告对象数据Uri
     */
    private boolean handleDownload(AdResponse adResponse,Uri action) {
        // Metadata such as auto_run, pkg, name, vc and vn is read from the original action, while
        // the cache lookup and the download URL use the normalized downloadUri.
        boolean result = false;
        if(adResponse == null || adResponse.adData == null){
            logger.error("ActionManage handleDownload mAdResponse is null!");
            return result;
        }

        Uri downloadUri = buildDownloadUri(action);
        ResourceItem resourceItem = parseDownloadInfo(downloadUri);

        // Registered before the branches below, so the install broadcast can be matched to this
        // task whether the APK is downloaded or installed from cache.
        registerActionReceiver(contextRef.get());

        boolean autoRun = Boolean.valueOf(getQueryParam(action, "auto_run"));
        String packageName = getQueryParam(action, "pkg");
        String name = getQueryParam(action, "name");
        if (TextUtils.isEmpty(name)) {
            name = "应用";
        }
        int versionCode = 0;
        // A non-numeric vc is logged and leaves versionCode at 0, the same as an absent vc.
        if (!TextUtils.isEmpty(getQueryParam(action, "vc"))) {
            try {
                versionCode = Integer.valueOf(getQueryParam(action, "vc"));
            } catch (Exception e) {
                logger.printStackTrace(e);
            }
        }
        String versionName = getQueryParam(action, "vn");
        // Post-increment: the task takes the current id and the next task gets one more.
        DownloadTask task = new DownloadTask(nextNotificationId++, name, adResponse.adData.packageName,
                packageName, versionCode, versionName, adResponse.adData.appName, autoRun, this.publisherId, this.adSpaceId, null);

        // A cached resource is installed directly only when its path is non-empty and not the
        // marker value empty; otherwise, and whenever there is no cached item, a fresh download
        // starts.
        if (resourceItem == null) {
            startDownload(downloadUri, task);
            result = true;
        } else {
            if (TextUtils.isEmpty(resourceItem.getPath())
                    || resourceItem.getPath().equals("empty")) {
                startDownload(downloadUri, task);
                result = true;
            } else {
                Intent intent = createInstallIntent(resourceItem.getPath());
                if (intent != null) {
                    // NEW_TASK lets the installer start even when the stored context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (contextRef.get() != null) {
                        // The task is handed to the receiver before the installer starts, so the
                        // package-added broadcast can be linked back to it.
                        if (actionReceiver != null) {
                            actionReceiver.addTask(task);
                        }
                        contextRef.get().startActivity(intent);
                    }
                    result = true;
                } else {
                    startDownload(downloadUri, task);
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 启动下载
     * @param action 广告对象数据Uri
     * @param task 下载任务
     */
    private void startDownload(Uri action, DownloadTask task) {
        // The URL comes from the normalized action, so a nested SDK-scheme URL has already been
        // unwrapped; the task keeps it so the cancel intent can carry it.
        String downloadUrl = getQueryParam(action, "url");
        task.setUrl(downloadUrl);
        DownloadCallback callback = new DownloadCallback(task);
        DownloadManager.getInstance().download(contextRef.get(), downloadUrl, callback);
    }

    /**
     * 初始化动作监听器
     * 用于接收应用安装广播
     * 当广播发起，表示安装完成，进行汇报
     *
     * @param context Context
     */
    private void registerActionReceiver(Context context) {
        // Registers on the application context so the receiver outlives any Activity; the package
        // data scheme is needed for ACTION_PACKAGE_ADDED broadcasts to match the filter.
        // receiverRegistered is set first, so a second call only logs.
        if (context != null) {
            if (!receiverRegistered) {
                receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addDataScheme("package");

                actionReceiver = new DownloadReceiver(reporter,httpClient);
                context.getApplicationContext()
                        .registerReceiver(actionReceiver, filter);
                logger.info("Finish to init action receiver.");
            } else {
                logger.info("Action receiver has already been initialized.");
            }
        }
    }

    /**
     * 添加释放方法
     * 释放一切使用的资源
     */
    public void destroy(){
        // The receiver is unregistered while the context can still be read; clearing the reference
        // first would leave the receiver registered on the application context.
        unregisterActionReceiver(contextRef.get());
        if(contextRef!=null){
            contextRef.clear();
        }
    }

    /**
     * release runs whenever a receiver exists, but unregistering needs a live context, so once the
     * context has been collected only the release happens.
     */
    private void unregisterActionReceiver(Context context) {
        if(actionReceiver!=null){
            actionReceiver.release();
        }

        if (context != null) {
            if(actionReceiver!=null){
                context.getApplicationContext().unregisterReceiver(actionReceiver);
            }
        }
    }

    /**
     * 格式化下载进度字串
     *
     * @param current 当前下载进度
     * @param total   文件总大小
     * @return 下载进度字串
     */
    private String formatProgress(long current, long total) {
        // Rounds down to a whole percent, caps at 100, and gives 0 when either value is zero or
        // negative. Example: 512 of 2048 gives 0.25 × 100 = 25, so 25%; 3000 of 2048 gives 100%.
        int percentage = (current > 0 && total > 0) ? (current >= total ? 100
                : (int) ((double) current / (double) total * 100)) : 0;
        return percentage + "%";
    }

    /**
     * 使用系统Notification通知用户正在下载
     *
     * @param task 下载任务
     * @return 创建好的Notification
     */
    private Notification createDownloadNotification(DownloadTask task) {
        // The plain Notification only holds the icon and ticker text, which are copied into the
        // Builder-made notification that is actually shown. The PendingIntent request code is the
        // task's notification id, so each task gets its own cancel intent, and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        Notification noti = null;
        if (contextRef.get() != null) {
            noti = new Notification();

            noti.icon = android.R.drawable.stat_sys_download;
            noti.tickerText = task.getAppName() + "开始下载";
            noti.flags = Notification.FLAG_AUTO_CANCEL;

            Intent intent = createCancelIntent(task);
            PendingIntent pIntent = PendingIntent.getActivity(contextRef.get(),
                    task.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            noti = new Notification.Builder(contextRef.get()).setSmallIcon(noti.icon).setTicker(noti.tickerText).setAutoCancel(true)
                    .setContentTitle(task.getAppName() + "正在下载，请稍候...").setContentText("").setContentIntent(pIntent).build();
            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager) contextRef.get()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(task.getNotificationId(), noti);
        }
        return noti;
    }

    /**
     * 更新Notification中的进度信息
     *
     * @param noti            下载进度信息
     * @param task            下载任务
     * @param progressMessage 从下载那边传入的格式化进度字串
     */
    private void updateDownloadProgress(Notification noti, DownloadTask task,
                                        String progressMessage) {
        // Only works after createDownloadNotification has produced noti and fetched the
        // notification manager; notifying with the same id replaces the notification in place
        // instead of adding another.
        if (contextRef.get() != null
                && notificationManager != null
                && noti != null) {
            Intent intent = createCancelIntent(task);
            PendingIntent pIntent = PendingIntent.getActivity(contextRef.get(),
                    task.getNotificationId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti = new Notification.Builder(contextRef.get()).setSmallIcon(noti.icon).setTicker(noti.tickerText).setAutoCancel(true)
                    .setContentTitle(task.getAppName() + "正在下载").setContentText("已下载" + progressMessage).setContentIntent(pIntent).build();
            notificationManager.notify(task.getNotificationId(), noti);
        }
    }

    /**
     * 取消下载
     *
     * @param task 下载任务
     */
    private Intent createCancelIntent(DownloadTask task) {
        // Targets DmActivity type 2 with actType typeCancel plus the app name and download URL;
        // returns null when the context is gone.
        Intent inte = null;
        if (contextRef.get() != null) {

            inte = new Intent();
            inte.setClass(contextRef.get(), DmActivity.class);
            //attach info
            inte.putExtra("appName", task.getAppName());
            inte.putExtra("url", task.getUrl());
            inte.putExtra("actType", "typeCancel");
            inte.putExtra(DmActivity.ACTIVITY_TYPE, 2);
        }
        return inte;
    }

    /**
     * 当下载完成时，改变Notification状态通知用户点击安装
     * @param noti    下载通知
     * @param task    下载任务
     * @param apkFile 下载完成的apk文件
     */
    private void showDownloadFinished(Notification noti, DownloadTask task, File apkFile) {
        // Reuses the task's notification id, so the progress notification turns into a
        // tap-to-install one whose PendingIntent opens the installer for apkFile.
        if (contextRef.get() != null
                && notificationManager != null
                && noti != null){
            Intent inte = createInstallIntent(apkFile.getAbsolutePath());
            PendingIntent pIntent = PendingIntent.getActivity(contextRef.get(),
                    task.getNotificationId(), inte,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti = new Notification.Builder(contextRef.get()).setSmallIcon(noti.icon).setTicker(noti.tickerText).setAutoCancel(true)
                    .setContentTitle(task.getAppName() + "下载完成")
                    .setContentText("点击安装").setContentIntent(pIntent).build();
            notificationManager.notify(task.getNotificationId(), noti);
        }
    }


    /**
     * 创建安装apk文件的intent
     * @param path 待安装的apk文件的本地路径
     * @return 创建成功的Intent
     */
    private Intent createInstallIntent(String path) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + path);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        return i;
    }

    /**
     * One callback per download task. It keeps the task, the notification built at start, and a
     * single BannerConfig whose label and detail are overwritten for each reported event.
     */
    class DownloadCallback implements DownloadListener {

        private DownloadTask task;
        private Notification notification;

        private AdConfig.BannerConfig reportBuilder;

        public DownloadCallback(DownloadTask task) {
            this.task = task;
            reportBuilder = new AdConfig().newBannerConfig();
            reportBuilder.setUrl(task.getLandingUrl());
            reportBuilder.setPackageName(task.getPackageName());
            reportBuilder.setUrl(task.getTrackingUrl());
            reportBuilder.setVersionName(task.getVersionName());
            reportBuilder.setWidth(1);
            reportBuilder.setAdId(task.getAdId());
        }

        @Override
        public void onDownloadStart(String url, String output) {
            // Adding the task at start lets the package receiver report the install later.
            if (actionReceiver != null) {
                actionReceiver.addTask(task);
            }
            logger.info("packageName: " + task.getPackageName()
                    + "------NotificationID : " + task.getNotificationId());
            notification = createDownloadNotification(task);

            //上报下载数，开始下载
            reportBuilder.setLabel("download_start");
            reportBuilder.setDetail(output);
            reporter.report(httpClient, reportBuilder);

            if (contextRef.get() != null) {
                // Posted to the main looper so the toast is shown on the main thread, whichever
                // thread delivers this callback.
                new Handler(Looper.getMainLooper()).post(new Runnable(){

                    @Override
                    public void run() {
                        Toast.makeText(contextRef.get(), "开始下载 。。。",
                                Toast.LENGTH_SHORT).show();
                    }

                });

            }
        }

        @Override
        public void onDownloadProgress(long current, long max) {
            String progressMessage = formatProgress(current, max);
            updateDownloadProgress(notification, task, progressMessage);
        }

        @Override
        public void onDownloadFinish(String url, String output, String mimetype,
                                     File apkFile) {
            // The notification switches to install mode, and the installer is also launched
            // directly below.
            showDownloadFinished(notification, task, apkFile);

            reportBuilder.setLabel("download_finish");
            reportBuilder.setDetail(output);
            reporter.report(httpClient, reportBuilder);

            if (contextRef.get() != null) {
                Intent intent = createInstallIntent(apkFile.getAbsolutePath());
                contextRef.get().startActivity(intent);
            }
        }

        @Override
        public void onDownloadError(DownloadError error) {

            // Defaults for any result not matched below: a generic message and the download_failed
            // label.
            String errorMessage = "因未知原因，下载失败!";
            String resultCodeText = "download_failed";

            logger.error("action fetch error :" + error.getDescription());

            // The progress notification is removed for every kind of error.
            if(notificationManager!=null){
                notificationManager.cancel(task.getNotificationId());
            }

            DownloadError.Result uResult = error.getResult();

            // An already downloaded file gets no toast and no report. With an Activity context,
            // which the AlertDialog needs, the user is asked on the main thread whether to install
            // it, and the task is handed to the receiver again when they choose install.
            if (DownloadError.Result.DOWNLOADFILE_EXISTING == uResult) {
                //重复下载安装
                final File finaFile = error.getFile();
                if (finaFile.isFile() && contextRef.get() != null && contextRef.get() instanceof Activity) {
                    if (actionReceiver != null) {
                        actionReceiver.addTask(task);
                    }

                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run(){
                            AlertDialog.Builder adb = new AlertDialog.Builder(
                                    contextRef.get());
                            adb.setTitle("确认");
                            adb.setMessage(task.getAppName() + " 已被下载到路径: "
                                    + finaFile.getAbsolutePath());
                            adb.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            adb.setPositiveButton("安装",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent intent = createInstallIntent(finaFile.getAbsolutePath());
                                            if (intent != null) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                if (contextRef.get() != null) {
                                                    if (actionReceiver != null) {
                                                        actionReceiver.addTask(task);
                                                    }
                                                    contextRef.get().startActivity(intent);
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                            adb.show();
                        }
                    });
                }
            } else {
                // STOP_DOWNLOAD only changes the label to download_cancel, REPEAT_DOWNLOAD changes
                // both message and label, and the storage and network results change only the
                // message.
                if (DownloadError.Result.STOP_DOWNLOAD == uResult) {
                    resultCodeText = "download_cancel";
                } else if (DownloadError.Result.REPEAT_DOWNLOAD == uResult) {
                    errorMessage = DownloadError.Result.REPEAT_DOWNLOAD.getText();
                    resultCodeText = "download_repeat";
                } else if (DownloadError.Result.SDCARD_UNMOUNTED == uResult) {
                    errorMessage = DownloadError.Result.SDCARD_UNMOUNTED.getText();
                } else if (DownloadError.Result.FREESPACE_LACK == uResult) {
                    errorMessage = DownloadError.Result.FREESPACE_LACK.getText();
                } else if (DownloadError.Result.NETWORK_ERROR == uResult) {
                    errorMessage = DownloadError.Result.NETWORK_ERROR.getText();
                }
                final String toastMessage = errorMessage;

                if (contextRef.get() != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run(){
                            Toast.makeText(contextRef.get(), toastMessage,
                                    Toast.LENGTH_SHORT).show();
                        }

                    });

                }

                // The task is dropped from the receiver by package name, so no install report is
                // tied to a failed download.
                if (actionReceiver != null) {
                    actionReceiver.removeTask(task.getPackageName());
                }

                //logEventCode
                reportBuilder.setLabel(resultCodeText);
                reporter.report(httpClient, reportBuilder);
            }
        }
    }

    /**
     * 根据下载action生成 download action uri
     *
     * @param action 表示当前正在处理的下载action
     * @return 生成的 download action
     */
    private Uri buildDownloadUri(Uri action) {
        if (action == null) {
            return null;
        }

        String url = getQueryParam(action, "url");
        if (!TextUtils.isEmpty(url) && url.startsWith(AdConstants.SCHEME)) {
            url = Uri.parse(url).getQueryParameter("url");
            // When the nested action has no url of its own, the original action is kept.
            if (!TextUtils.isEmpty(url)) {
                boolean autoRun = getQueryParam(action, "auto_run") == null ? false
                        : Boolean.valueOf(getQueryParam(action, "auto_run"));
                String name = getQueryParam(action, "name");
                String packageName = getQueryParam(action, "pkg");
                int versionCode = getQueryParam(action, "vc") == null ? 1
                        : Integer
                        .valueOf(getQueryParam(action, "vc"));
                String versionName = getQueryParam(action, "vn");

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("url", url);
                map.put("auto_run", String.valueOf(autoRun));
                map.put("name", name);
                map.put("pkg", packageName);
                map.put("vc", String.valueOf(versionCode));
                map.put("vn", versionName);

                String params = StringUtils.buildQuery(map);
                String urlWithIdAndParams = AdConstants.SCHEME
                        + "://download/?" + params;
                logger.info("download params: " + urlWithIdAndParams);
                action = Uri.parse(urlWithIdAndParams);
            }
        }
        return action;
    }

    /**
     * parse download info to ResourceItem
     *
     * @param action 表示当前正在处理的下载action
     * @return 生成的 ResourceItem
     */
    private ResourceItem parseDownloadInfo(Uri action) {

        // Only SDK-scheme URIs whose host is download are looked up, by their rgid and rid query
        // values; anything else returns null, which sends handleDownload to a fresh download.
        if (action == null) {
            return null;
        }

        String protocol = action.getScheme();
        String type = action.getHost();
        // 如果不是标准动作型广告
        if ((protocol == null) || !AdConstants.SCHEME.equals(protocol)
                || TextUtils.isEmpty(type) || !"download".equals(type)) {
            return null;
        }

        String rgid = action.getQueryParameter("rgid");
        String rid = action.getQueryParameter("rid");

        return AdCacheHelper.loadResource(AdCacheEntry.class,
                contextRef.get(), rgid, rid);
    }

    /**
     * Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs such as mailto:x;
     * that case is logged and returns null instead of failing the whole action.
     */
    private String getQueryParam(Uri action, String key) {
        String result = null;
        try {
            result = action.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            logger.printStackTrace(e);
        }
        return result;
    }

}
