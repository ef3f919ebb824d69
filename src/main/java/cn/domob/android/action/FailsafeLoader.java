/*
 * Carries out a launch action: starts the app named by its pkg parameter, or otherwise the intent
 * parsed from its url parameter. If no intent results, no activity resolves it or anything throws,
 * the callback gets onFailure followed by onFailsafe with the failsafe parameter, which may be
 * null.
 */
package cn.domob.android.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * launch action：启动应用(pkg)或intent(url)，不能启动时交出failsafe地址
 */
public class FailsafeLoader {

    public interface LoadCallback {

        void onFailsafe(String url);

        void onSuccess();

        void onFailure();
    }

    private final Context context;
    private final Uri action;
    private final LoadCallback callback;

    public FailsafeLoader(Context context, Uri action, LoadCallback callback) {
        this.context = context;
        this.action = action;
        this.callback = callback;
    }

    public void load() {
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = action.getQueryParameter("pkg");
            // A non-empty pkg wins; otherwise the url parameter is parsed as an intent uri with no
            // flags.
            Intent intent = TextUtils.isEmpty(pkg) ? Intent.parseUri(action.getQueryParameter("url"), 0)
                    : pm.getLaunchIntentForPackage(pkg);
            // resolveActivity makes sure some activity can handle the intent before it is started,
            // so a missing target goes to the failsafe path.
            if (intent != null && intent.resolveActivity(pm) != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                callback.onSuccess();
                return;
            }
        } catch (Exception e) {
            // 无法解析或启动，按失败处理
        }
        callback.onFailure();
        callback.onFailsafe(action.getQueryParameter("failsafe"));
    }
}
