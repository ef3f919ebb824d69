// Stand-in for the QQ sign-in service SDK (com.tencent): signs in ONE local account whose values
// come from system properties (standin.qq.openid, standin.qq.token, standin.qq.expires);
// standin.signin=ok|cancel|fail makes it succeed, cancel or fail. Answers on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String result = System.getProperty("standin.signin", "ok");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if ("cancel".equals(result)) {
					listener.onCancel();
				} else if ("fail".equals(result)) {
					listener.onError(new UiError(-6, "login failed", "sign-in refused"));
				} else {
					try {
						JSONObject json = new JSONObject();
						json.put("openid", System.getProperty("standin.qq.openid", "A1B2C3D4E5F60718293A4B5C6D7E8F90"));
						json.put("access_token", System.getProperty("standin.qq.token", "qq-standin-token"));
						json.put("expires_in", System.getProperty("standin.qq.expires", "7776000"));
						listener.onComplete(json);
					} catch (Exception e) {
						listener.onError(new UiError(-4, "bad answer", e.getMessage()));
					}
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	/** Nothing was started in another activity, so there is no result to hand on. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	public QQToken getQQToken() {
		return token;
	}
}
