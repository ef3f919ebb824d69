package cn.domob.android.util;

import android.util.Log;

/**
 * SDK log: every line goes to the one SDK tag, prefixed by the name of the class that logs it.
 */
public class Logger {

	private static final String TAG = "DomobSDK";

	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	public static String getTag() {
		return TAG;
	}

	public void debug(String msg) {
		Log.d(TAG, name + ": " + msg);
	}

	public void info(String msg) {
		Log.i(TAG, name + ": " + msg);
	}

	public void error(Object msg) {
		Log.e(TAG, name + ": " + msg);
	}

	public void logDebug(String msg) {
		debug(msg);
	}

	public void logError(String msg) {
		error(msg);
	}

	public void logException(Throwable e) {
		Log.e(TAG, name, e);
	}

	public void printStackTrace(Throwable e) {
		logException(e);
	}
}
