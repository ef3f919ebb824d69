/*
 * Holds the fields of one ad as plain strings, each with a getter and a setter, and nests three
 * variants that extend the same class. DefaultConfig, BannerConfig and SplashConfig are inner
 * (non-static) classes, so each instance is tied to an enclosing AdConfig. The newDefaultConfig,
 * newBannerConfig and newSplashConfig factories create them bound to the AdConfig they are called
 * on. Because each variant extends AdConfig, it also carries its own separate copy of every outer
 * field, such as title and imageUrl, next to the fields it declares. No method checks or changes a
 * value, so whatever is set comes back as is, and unset strings read as null.
 */
package cn.domob.android.ad.config;

/**
 * Ad configuration.
 */
public class AdConfig {

    /**
     * Adds no members, so an instance is just another, separate set of the inherited AdConfig
     * fields, tied to the enclosing object that created it.
     */
    public class DefaultConfig extends AdConfig {

    }

    /**
     * Banner variant whose bannerTitle, bannerImage and bannerLink fields are separate from the
     * inherited title, imageUrl and linkUrl. For example, setTitle and setBannerTitle write
     * different fields, and reading one never returns the other's value.
     */
    public class BannerConfig extends AdConfig {

        /**
         * Starts at -1 and stays there until setWidth is called, so a reader can tell an unset
         * width from a real one, including 0.
         */
        private int bannerWidth = -1;

        /**
         * Same -1 rule as bannerWidth, changed only by setHeight.
         */
        private int bannerHeight = -1;

        private String bannerLink;
        private String bannerTitle;
        private String bannerSubtitle;
        private String bannerText;
        private String bannerImage;
        private String bannerIcon;
        private String bannerAction;
        private String bannerBackground;
        private String bannerLabel;
        private String bannerExtra;

        /**
         * These accessors drop the banner prefix of the field they touch. getBannerTitle is the
         * exception: a method named getTitle here would override the inherited one that reads the
         * outer title field.
         */
        public String getLabel() {
            return bannerLabel;
        }

        public void setLabel(String label) {
            this.bannerLabel = label;
        }

        public String getExtra() {
            return bannerExtra;
        }

        public void setExtra(String extra) {
            this.bannerExtra = extra;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public void setBannerTitle(String title) {
            this.bannerTitle = title;
        }

        public String getSubtitle() {
            return bannerSubtitle;
        }

        public void setSubtitle(String subtitle) {
            this.bannerSubtitle = subtitle;
        }

        public String getImage() {
            return bannerImage;
        }

        /**
         * The parameter is named as a URL but is stored as a plain string with no format check.
         */
        public void setImage(String bannerImageUrl) {
            this.bannerImage = bannerImageUrl;
        }

        public String getText() {
            return bannerText;
        }

        public void setText(String text) {
            this.bannerText = text;
        }

        public String getIcon() {
            return bannerIcon;
        }

        public void setIcon(String icon) {
            this.bannerIcon = icon;
        }

        public String getAction() {
            return bannerAction;
        }

        public void setAction(String action) {
            this.bannerAction = action;
        }

        public String getBackground() {
            return bannerBackground;
        }

        public void setBackground(String background) {
            this.bannerBackground = background;
        }

        /**
         * Returns -1 until setWidth has been called.
         */
        public int getWidth() {
            return bannerWidth;
        }

        public void setWidth(int width) {
            this.bannerWidth = width;
        }

        public String getLink() {
            return bannerLink;
        }

        public void setLink(String linkUrl) {
            this.bannerLink = linkUrl;
        }

        public int getHeight() {
            return bannerHeight;
        }

        public void setHeight(int height) {
            this.bannerHeight = height;
        }

    }

    /**
     * Splash variant that keeps its own title and image fields apart from the inherited ones. That
     * is why its accessors are getSplashTitle and getSplashImageUrl, not overrides of getTitle and
     * getImageUrl.
     */
    public class SplashConfig extends AdConfig {

        private String imageUrl;
        private String title;
        private String subtitle;
        private String skipLabel;
        private String clickUrl;
        private String text;
        /**
         * Stays 0 until setDuration is called; the class applies no unit or range to it.
         */
        private long duration;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSplashTitle() {
            return title;
        }

        public void setSplashTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSkipLabel() {
            return skipLabel;
        }

        public void setSkipLabel(String skipLabel) {
            this.skipLabel = skipLabel;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getSplashImageUrl() {
            return imageUrl;
        }

        public void setSplashImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * Shared ad fields. Each nested variant inherits its own copy of them, not a view of the
     * enclosing object's values.
     */
    private String description;
    private String title;
    private String imageUrl;
    private String linkUrl;
    private String url;
    private String adId;
    private String origin;
    private String detail;
    private String failsafe;
    private String packageName;
    private String versionName;
    private String path;
    private String md5;

    /**
     * Each call builds a new instance bound to this AdConfig as its enclosing object. The new
     * instance starts with every inherited field null; it does not copy this object's values.
     */
    public DefaultConfig newDefaultConfig() {
        return new DefaultConfig();
    }

    /**
     * Same binding rule as newDefaultConfig; width and height start at -1.
     */
    public BannerConfig newBannerConfig() {
        return new BannerConfig();
    }

    /**
     * Same binding rule as newDefaultConfig; duration starts at 0.
     */
    public SplashConfig newSplashConfig() {
        return new SplashConfig();
    }

    /**
     * Get the description of ad.
     * 
     * @return The description of ad.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description of ad.
     * 
     * @param description The description of ad.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the title of ad;
     * 
     * @return The title of ad.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the title of ad.
     * 
     * @param title The title of ad.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the url of picture.
     * 
     * @return The url of picture.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Set the url of picture.
     * 
     * @param imageUrl The url of picture.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Get the url what's linked.
     * 
     * @return The url what's linked.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Set the url what's linked.
     * 
     * @param linkUrl The url what's linked.
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * url is its own field, apart from imageUrl and linkUrl, so none of the three setters touches
     * the others' values.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFailsafe() {
        return failsafe;
    }

    public void setFailsafe(String failsafe) {
        this.failsafe = failsafe;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores the checksum string as given; nothing in this class computes or compares it.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
