// Stand-in for the Baidu auto-update service SDK: the service has no newer version, so a silent check only
// counts itself (checks), as the service would log the app's check.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
	public static int checks;

	public static void silenceUpdateAction(Context context) {
		checks++;
	}
}
