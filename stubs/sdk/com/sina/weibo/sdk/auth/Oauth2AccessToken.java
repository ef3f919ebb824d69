// Stand-in for the Weibo sign-in service SDK (com.sina.weibo.sdk): the token a sign-in hands back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "", token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = bundle.getString("uid", "");
		t.token = bundle.getString("access_token", "");
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn))
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
