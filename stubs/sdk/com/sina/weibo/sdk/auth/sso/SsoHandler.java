// Stand-in for the Weibo sign-in service SDK (com.sina.weibo.sdk): signs in ONE local account whose values
// come from system properties (standin.weibo.uid, standin.weibo.token, standin.weibo.expires);
// standin.signin=ok|cancel|fail makes it succeed, cancel or fail. Answers on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final String result = System.getProperty("standin.signin", "ok");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if ("cancel".equals(result)) {
					listener.onCancel();
				} else if ("fail".equals(result)) {
					listener.onWeiboException(new WeiboException("sign-in refused"));
				} else {
					Bundle values = new Bundle();
					values.putString("uid", System.getProperty("standin.weibo.uid", "1000000001"));
					values.putString("access_token", System.getProperty("standin.weibo.token", "weibo-standin-token"));
					values.putString("expires_in", System.getProperty("standin.weibo.expires", "157679999"));
					listener.onComplete(values);
				}
			}
		});
	}

	/** Nothing was started in another activity, so there is no result to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
