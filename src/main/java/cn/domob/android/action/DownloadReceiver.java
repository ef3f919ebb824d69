/*
 * Matches app-install broadcasts against registered ad download tasks keyed by package name. A
 * matching task is removed, an install_success report goes out through Reporter, and if the task
 * asks for auto run the installed app's launch activity is started.
 */
package cn.domob.android.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.domob.android.ad.config.AdConfig;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.response.Reporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 接收应用安装广播：安装的是广告下载的应用时上报安装，并按auto_run启动它
 */
public class DownloadReceiver extends BroadcastReceiver {

    private final Reporter reporter;
    private final AdEnvironment httpClient;

    /** 包名 -> 下载任务 */
    private final Map<String, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());

    public DownloadReceiver(Reporter reporter, AdEnvironment httpClient) {
        this.reporter = reporter;
        this.httpClient = httpClient;
    }

    public void addTask(DownloadTask task) {
        // A later task for the same package replaces the earlier one.
        tasks.put(task.getPackageName(), task);
    }

    public void removeTask(String packageName) {
        tasks.remove(packageName);
    }

    public void release() {
        tasks.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent data is expected to be a package uri, whose scheme-specific part is the
        // package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        // remove rather than get, so each task is reported at most once even if the broadcast
        // repeats.
        DownloadTask task = tasks.remove(packageName);
        if (task == null) {
            return;
        }
        AdConfig.BannerConfig config = new AdConfig().newBannerConfig();
        config.setUrl(task.getTrackingUrl());
        config.setAdId(task.getAdId());
        config.setPackageName(packageName);
        config.setVersionName(task.getVersionName());
        // Width and label take fixed values for install reports; VideoPlayer uses width 2 with its
        // own labels.
        config.setWidth(1);
        config.setLabel("install_success");
        reporter.report(httpClient, config);

        if (task.isAutoRun()) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package without a launch activity gives null here, and then nothing is started.
            if (launch != null) {
                // NEW_TASK is needed because the receiver's context is not an activity.
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
