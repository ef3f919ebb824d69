package cn.domob.android.ad.config;

/**
 * What an ad request asks for: the ad type ("10" native) and the placement and publisher it
 * is for.
 */
public class AdRequest {

	public String adType;

	public String placementId;

	public String publisherId;
}
