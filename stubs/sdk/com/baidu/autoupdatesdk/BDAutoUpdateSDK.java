// Stand-in for the Baidu auto-update service SDK: the service has no newer version, so a silent check does nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
	public static void silenceUpdateAction(Context context) {
	}
}
