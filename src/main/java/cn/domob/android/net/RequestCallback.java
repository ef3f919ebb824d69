package cn.domob.android.net;

/**
 * Outcome of AdEnvironment.request: the HTTP status and body, or a negative AdEnvironment.ERROR_*
 * code and a null body.
 */
public interface RequestCallback {

	void onResponse(int code, String body);
}
