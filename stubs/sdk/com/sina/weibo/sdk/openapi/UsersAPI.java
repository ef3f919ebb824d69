// Stand-in for the Weibo sign-in service SDK (com.sina.weibo.sdk): users/show answers with the profile of
// the ONE local account, from system properties standin.weibo.uid, standin.weibo.name (also its screen
// name), standin.weibo.gender ('m'/'f'), standin.weibo.avatar. Answers on the main thread.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken token;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!token.isSessionValid()) {
					listener.onWeiboException(new WeiboException("invalid_access_token"));
					return;
				}
				try {
					String name = System.getProperty("standin.weibo.name", "微博玩家");
					JSONObject json = new JSONObject();
					json.put("id", uid);
					json.put("idstr", String.valueOf(uid));
					json.put("screen_name", name);
					json.put("name", name);
					json.put("gender", System.getProperty("standin.weibo.gender", "m"));
					json.put("avatar_hd", System.getProperty("standin.weibo.avatar", "http://127.0.0.1/weibo/avatar_hd.jpg"));
					listener.onComplete(json.toString());
				} catch (Exception e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
