package cn.domob.android.response;

import android.content.Context;

import cn.domob.android.ad.core.AdController;
import cn.domob.android.net.AdEnvironment;

public class AdLoaderFactory {

	/**
	 * An AdController for the placement, as the type asked for.
	 */
	public static <T extends AdService> T create(Class<T> type, Context context, AdEnvironment client, String publisherId, String placementId) {
		return type.cast(new AdController(context, client, placementId, publisherId));
	}
}
