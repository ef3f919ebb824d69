// Stand-in for the Weibo sign-in service SDK (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
