package cn.domob.android.ad.model;

import cn.domob.android.nativeads.NativeAdData;

import java.util.Map;

import org.json.JSONArray;

/**
 * Data class of ad.
 */
public class AdData {

    /**
     * Ad size
     */
    public int[] sizes;

    /**
     * Count of ad.
     */
    public int adCount;
    
    /**
     * Ad template info
     */
    public ExpandableAd template;

    /**
     * Ad title.
     */
    public String adTitle;

    /**
     * Event tracker url ("event_tracker").
     */
    public String appName;

    /**
     * Impression tracker url ("imp_tracker").
     */
    public String iconUrl;

    /**
     * Ad ID ("id").
     */
    public String packageName;

    /**
     * Frequency rules ("freq").
     */
    public JSONArray adItems;

    /**
     * App scale x.
     */
    public float scaleX;


    /**
     * App scale y.
     */
    public float scaleY;

    /**
     * Package name of the advertised app ("pkg").
     */
    public String adId;

    /**
     * App display width
     */
    public int width;

    /**
     * App display height
     */
    public int height;

    public int adWidth, adHeight;

    /**
     * Html content.
     */
    public String htmlContent;

    /**
     * Click tracker url ("click_tracker").
     */
    public String imageUrl;

    /**
     * Picture Urls.
     */
    public String[] imageUrls;

    /**
     * App display time
     */
    public int duration;

    /**
     * The timestamp of ad.
     */
    public long timestamp;

    /**
     * Available time of ad.
     */
    public int ttl;

    /**
     * Ad URL.
     */
    public String adUrl;

    /**
     * Ad type.
     */
    public String adType;

    /**
     * Landing page URL.
     */
    public String landingUrl;

    /**
     * Tracking URL.
     */
    public String trackUrl;

    /**
     * Click URL.
     */
    public String clickUrl;

    public boolean valid;

    public boolean clickable;

    public String token;

    /**
     * Extra info.
     */
    public Map<String, String[]> extras;
    
    public VideoAd creative;
    
    public NativeAdData nativeAdData;

}
