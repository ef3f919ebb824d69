/*
 * Concrete ad service that adds AdLoader to AdCacheEntry and only passes its constructor arguments
 * to the base class.
 */
package cn.domob.android.ad.core;

import android.content.Context;

import cn.domob.android.net.AdEnvironment;
import cn.domob.android.response.AdLoader;

public class AdController extends AdCacheEntry implements AdLoader{

	public AdController(Context context, AdEnvironment client, String placementId, String publisherId) {
		super(context, client, placementId, publisherId);
	}
}
