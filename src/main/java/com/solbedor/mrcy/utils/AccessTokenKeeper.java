/*
 * Saves a Weibo token's uid, token string and expiry time into the private weibo_token preferences
 * in one commit.
 */
package com.solbedor.mrcy.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** 把微博 Token 保存到 SharedPreferences */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// Earlier values under these keys are overwritten.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}
}
