// Stand-in for the QQ sign-in service SDK (com.tencent): the profile of the ONE local account, from system
// properties standin.qq.nickname, standin.qq.gender, standin.qq.province, standin.qq.city, standin.qq.avatar.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Answers `getUserInfo` from system properties on the main looper without a network request,
 * unlike the QQ SDK, which fetches the profile from QQ's servers.
 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new UiError(100030, "token invalid", "not signed in"));
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					json.put("nickname", System.getProperty("standin.qq.nickname", "QQ玩家"));
					json.put("gender", System.getProperty("standin.qq.gender", "男"));
					json.put("province", System.getProperty("standin.qq.province", "广东"));
					json.put("city", System.getProperty("standin.qq.city", "深圳"));
					json.put("figureurl_qq_2", System.getProperty("standin.qq.avatar", "http://127.0.0.1/qq/avatar_100.png"));
					listener.onComplete(json);
				} catch (Exception e) {
					listener.onError(new UiError(-4, "bad answer", e.getMessage()));
				}
			}
		});
	}
}
