/*
 * Record of one ad download, fixed at construction apart from its url. DownloadReceiver keys tasks
 * by packageName and reads trackingUrl, adId, versionName and autoRun when the install arrives.
 */
package cn.domob.android.action;

/**
 * 一次广告下载任务的信息
 */
public class DownloadTask {

    private final int notificationId;
    private final String appName;
    private final String adId;
    private final String packageName;
    private final String versionName;
    private final String trackingUrl;
    private final boolean autoRun;
    private final String landingUrl;
    /**
     * The only mutable field; it stays null until setUrl is called.
     */
    private String url;

    /**
     * versionCode, publisherId and adSpaceId are accepted but not kept by this constructor.
     */
    public DownloadTask(int notificationId, String appName, String adId, String packageName, int versionCode,
                        String versionName, String trackingUrl, boolean autoRun, String publisherId,
                        String adSpaceId, String landingUrl) {
        this.notificationId = notificationId;
        this.appName = appName;
        this.adId = adId;
        this.packageName = packageName;
        this.versionName = versionName;
        this.trackingUrl = trackingUrl;
        this.autoRun = autoRun;
        this.landingUrl = landingUrl;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdId() {
        return adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public boolean isAutoRun() {
        return autoRun;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
