/*
 * Plays a video action's url full screen in a dialog and reports video_start, video_finish and
 * video_close through Reporter. When the ad's creative has hidden set and names a goto action, a
 * touch release fires its trackers, pauses playback and hands the action to the ActionCallback.
 * The listener from getListener resumes playback when that landing page exits while the video
 * dialog still shows. start creates the dialog and view that onExit uses, so it must run first.
 */
package cn.domob.android.action.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import cn.domob.android.action.ActionCallback;
import cn.domob.android.action.LandingPageActivity;
import cn.domob.android.ad.config.AdConfig;
import cn.domob.android.ad.model.VideoAd;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.response.AdResponse;
import cn.domob.android.response.Reporter;

/**
 * video action：全屏播放action中url的视频；广告允许点击视频时，点击把视频的跳转action
 * 交回ActionCallback，并在它打开的落地页关闭后继续播放。
 * 广告的vav配置(VideoAd)：visible为auto_close，hidden为video_click，
 * region.fieldSpec为ui.actions(fieldName为goto的action，fieldValues为它的tracker)
 */
public class VideoPlayer {

    private final Context context;
    private final AdResponse adResponse;
    private final Uri action;
    private final Reporter reporter;
    private final AdEnvironment httpClient;
    private final ActionCallback callback;

    /**
     * Both are created in start; before that dialog is null, which onExit checks.
     */
    private Dialog dialog;
    private VideoView videoView;

    public VideoPlayer(Context context, AdResponse adResponse, Uri action, Reporter reporter,
                       AdEnvironment httpClient, ActionCallback callback) {
        this.context = context;
        this.adResponse = adResponse;
        this.action = action;
        this.reporter = reporter;
        this.httpClient = httpClient;
        this.callback = callback;
    }

    /**
     * @return 视频点击打开的落地页的监听：落地页关闭后继续播放
     */
    public LandingPageActivity.Listener getListener() {
        return new LandingPageActivity.Listener() {
            public void onOverrideUrl(String url, WebView view) {
            }

            public void onPageFinished() {
            }

            public void onLoadFailed() {
            }

            public void onReceivedError(String failUrl, String errorDescription) {
            }

            public void onClose() {
            }

            public void onCancel() {
            }

            public void onExit() {
                // Resumes only while the video dialog is still showing; if it was dismissed
                // meanwhile, nothing happens.
                if (dialog != null && dialog.isShowing()) {
                    videoView.start();
                }
            }
        };
    }

    public void start() {
        // Null when there is no response or ad data, which turns off auto close and touch actions;
        // report then sends nothing either.
        final VideoAd video = adResponse != null && adResponse.adData != null ? adResponse.adData.creative : null;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(action.getQueryParameter("url")));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report("video_finish");
                // visible acts as auto close: only then does the dialog close when the video ends,
                // otherwise it stays until dismissed.
                if (video != null && video.visible) {
                    dialog.dismiss();
                }
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger release, and only when the creative allows clicks and names
                // a goto action.
                if (event.getAction() == MotionEvent.ACTION_UP && video != null && video.hidden
                        && video.region != null && video.region.fieldSpec != null && video.region.fieldSpec.fieldName != null) {
                    if (video.region.fieldSpec.fieldValues != null) {
                        for (String tracker : video.region.fieldSpec.fieldValues) {
                            // Trackers are requested with no callback, so their results are
                            // ignored.
                            httpClient.request(tracker, null);
                        }
                    }
                    videoView.pause();
                    // The goto action goes back with isClick true, so it is handled as a user
                    // click.
                    callback.onAction(video.region.fieldSpec.fieldName, adResponse, true);
                }
                // Always consumes the touch, so the view's own touch handling never runs.
                return true;
            }
        });
        dialog.setContentView(videoView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Any dismissal, by auto close, back key or otherwise, stops playback and reports
                // video_close.
                videoView.stopPlayback();
                report("video_close");
            }
        });
        // video_start is reported right after start is called, whether or not the source later
        // plays.
        dialog.show();
        videoView.start();
        report("video_start");
    }

    private void report(String event) {
        // Without ad data nothing is reported.
        if (adResponse == null || adResponse.adData == null) {
            return;
        }
        AdConfig.BannerConfig config = new AdConfig().newBannerConfig();
        // The report's url and ad id fields carry the ad's app name and package name, with width 2
        // and the event as label.
        config.setUrl(adResponse.adData.appName);
        config.setAdId(adResponse.adData.packageName);
        config.setWidth(2);
        config.setLabel(event);
        reporter.report(httpClient, config);
    }
}
