package cn.domob.android.response;

import cn.domob.android.ad.model.AdData;
import cn.domob.android.ad.model.ControlConfig;

/**
 * A parsed ad answer (AdResponseParser): its session id and either an error or the ad with its
 * control block.
 */
public class AdResponse {

	public String sid;

	public AdResponseParser.AdError error;

	public AdData adData;

	public ControlConfig detail;
}
