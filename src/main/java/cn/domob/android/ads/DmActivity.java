/*
 * Screen whose behaviour is picked by the activity_type int extra. Type 5 shows the webview_url
 * extra in a JavaScript-enabled WebView. Type 2 asks whether to cancel the download of appName
 * and, on confirm, cancels the url extra in DownloadManager. Any other type, including a missing
 * extra read as 0, finishes at once.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.domob.android.download.DownloadManager;

/**
 * SDK的页面：类型5显示表单网页(webview_url)，类型2确认取消下载(url)
 */
public class DmActivity extends Activity {

    public static final String ACTIVITY_TYPE = "activity_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        switch (intent.getIntExtra(ACTIVITY_TYPE, 0)) {
            case 5:
                WebView webView = new WebView(this);
                webView.getSettings().setJavaScriptEnabled(true);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView.setWebViewClient(new WebViewClient());
                setContentView(webView);
                webView.loadUrl(intent.getStringExtra("webview_url"));
                break;
            case 2:
                new AlertDialog.Builder(this)
                        .setTitle("取消下载")
                        .setMessage("是否取消下载" + intent.getStringExtra("appName") + "？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only sets the flag; the download ends with STOP_DOWNLOAD
                                // when its thread reads the next chunk.
                                DownloadManager.getInstance().cancel(intent.getStringExtra("url"));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .show();
                break;
            default:
                finish();
        }
    }
}
