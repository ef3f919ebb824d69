package cn.domob.android.action;

/**
 * Outcome of an AdProvider fetch or download: the body or file path, or the error code and message.
 */
public interface AdActionListener {

	void onActionSuccess(String result);

	void onActionFailed(int code, String message);
}
