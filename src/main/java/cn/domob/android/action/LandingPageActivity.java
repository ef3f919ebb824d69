/*
 * Full-screen dialog showing an ad landing page in a JavaScript-enabled WebView under a close
 * button. Every in-page navigation is first reported to the Listener; domob inapp urls are
 * followed inside the same WebView, urls starting with http load normally and any other scheme is
 * blocked. Close taps, back-key cancel, dismissal, page finish and load errors each map to
 * Listener calls.
 */
package cn.domob.android.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.domob.android.constants.AdConstants;

/**
 * 广告内置落地页：全屏对话框中的WebView，页面事件交给Listener
 */
public class LandingPageActivity extends Dialog {

    public interface Listener {

        /** 页面内跳转的地址(非http的地址由监听者按action处理) */
        void onOverrideUrl(String url, WebView view);

        void onPageFinished();

        void onLoadFailed();

        void onReceivedError(String failUrl, String errorDescription);

        /** 点击关闭按钮 */
        void onClose();

        /** 返回键取消 */
        void onCancel();

        /** 落地页已关闭 */
        void onExit();
    }

    /**
     * Set on the first load error and never reset, so after any failure no later onPageFinished
     * reaches the listener for this dialog.
     */
    private boolean failed = false;

    /**
     * @param url    落地页地址
     * @param action 打开落地页的action
     */
    public LandingPageActivity(Context context, String url, String action, final Listener listener) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener hears every url, including those handled below, before the loading
                // decision is made.
                listener.onOverrideUrl(url, view);
                Uri uri = Uri.parse(url);
                if (AdConstants.SCHEME.equals(uri.getScheme()) && ActionType.INAPP.host.equals(uri.getHost())) {
                    view.loadUrl(uri.getQueryParameter("url"));
                    return true;
                }
                // Returning true stops the WebView from loading, so http and https pages load here
                // while other schemes are left to the listener's onOverrideUrl.
                return !url.startsWith("http");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed) {
                    listener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each error gives onReceivedError followed by onLoadFailed.
                failed = true;
                listener.onReceivedError(failingUrl, description);
                listener.onLoadFailed();
            }
        });

        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
                // dismiss fires the dismiss listener below, so a close tap yields onClose then
                // onExit.
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(close, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling also dismisses the dialog, so the back key yields onCancel then
                // onExit.
                listener.onCancel();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onExit();
            }
        });
        // Loading starts last, once the client and dialog listeners are in place.
        webView.loadUrl(url);
    }
}
