package cn.domob.android.ad.model;

import android.content.Context;

import cn.domob.android.response.AppRestriction;

import org.json.JSONObject;

/**
 * The "control" block of an ad answer: the resource group the ad's cached files belong to
 * ("rid", "rhash") and whether the app is blocked ("blocked").
 */
public class ControlConfig {

	public String resourceId;

	public String resourceHash;

	public ControlConfig(Context context, JSONObject json) {
		resourceId = json.optString("rid", null);
		resourceHash = json.optString("rhash", null);
		AppRestriction.setBlocked(json.optBoolean("blocked", false));
	}
}
