// Stand-in for the QQ sign-in service SDK (com.tencent): the signed-in session (app id, openid, token).
package com.tencent.connect.auth;

public class QQToken {
	String appId, openId, accessToken;
	long expireTime;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expireTime;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}
}
