/*
 * Handles a fetch action by requesting its url in the background and only logging the status code;
 * the body is ignored.
 */
package cn.domob.android.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.domob.android.net.AdEnvironment;
import cn.domob.android.net.RequestCallback;
import cn.domob.android.util.Logger;

/**
 * fetch action：在后台拉取action中url的数据
 */
public class Fetcher {

    private static Logger logger = new Logger(Fetcher.class.getSimpleName());

    private final AdEnvironment httpClient;

    public Fetcher(Context context) {
        httpClient = new AdEnvironment(context);
    }

    public boolean fetch(Uri action) {
        final String url = action.getQueryParameter("url");
        // A missing or empty url returns false, so the caller knows the action was not carried
        // out.
        if (TextUtils.isEmpty(url)) {
            logger.error("action fetch, url is empty");
            return false;
        }
        httpClient.request(url, new RequestCallback() {
            @Override
            public void onResponse(int code, String body) {
                logger.info("action fetch " + url + " : " + code);
            }
        });
        // True means the request was sent, not that it succeeded; the result only reaches the log.
        return true;
    }
}
