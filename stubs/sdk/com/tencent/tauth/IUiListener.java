// Stand-in for the QQ sign-in service SDK (com.tencent): only what the app calls.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
