// Stand-in for the Weibo sign-in service SDK (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
