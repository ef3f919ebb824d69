package cn.domob.android.net;

/**
 * Outcome of AdEnvironment.sendRequest: the response of a 200 answer, or the error code
 * (AdEnvironment.ERROR_*) with a message.
 */
public interface HttpCallback {

	void onSuccess(HttpResponse response);

	void onFailure(int errorCode, String errorMsg);
}
