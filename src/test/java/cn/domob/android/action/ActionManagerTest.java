package cn.domob.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import cn.domob.android.ad.core.AdCacheEntry;
import cn.domob.android.ad.model.VideoAd;
import cn.domob.android.ad.model.VideoUi;
import cn.domob.android.ads.DmActivity;
import cn.domob.android.download.DownloadError;
import cn.domob.android.download.DownloadListener;
import cn.domob.android.download.DownloadManager;
import cn.domob.android.frequency.FrequencyControl;
import cn.domob.android.nativeads.NativeAd;
import cn.domob.android.nativeads.NativeAdData;
import cn.domob.android.resource.AdCacheHelper;
import cn.domob.android.response.AdResponse;

import com.solbedor.mrcy.StandInTestBase;
import com.solbedor.mrcy.ui.LoginActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ActionManagerTest extends StandInTestBase {

	/**
	 * Set by load and read by the helpers, so every test calls load first.
	 */
	private Activity host;
	private NativeAd nativeAd;
	private ActionManager manager;
	private AdResponse response;
	private String base;

	/** Loads ads through NativeAd as the app does; the stand-in's n-th load is ad-n. */
	private void load(int n) {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		base = "http://127.0.0.1:" + ad.port() + "/domob";
		// Loads run one at a time by waiting on the flag, and only the last NativeAd is kept.
		// actionManager and adResponse therefore come from the n-th load, and any load failure
		// ends the test through fail.
		for (int i = 0; i < n; i++) {
			final boolean[] loaded = new boolean[1];
			nativeAd = new NativeAd(host, "pub", "place", new NativeAd.NativeAdDataLoadListener() {
				public void onLoadSuccess(NativeAdData data) {
					loaded[0] = true;
				}

				public void onLoadFailer(String msg) {
					fail(msg);
				}
			});
			nativeAd.loadNativeAd();
			waitFor(() -> loaded[0]);
		}
		manager = ReflectionHelpers.getField(nativeAd, "actionManager");
		response = ReflectionHelpers.getField(nativeAd, "adResponse");
	}

	private boolean act(String action) {
		// For example, "B/landing/fs" becomes base + "/landing/fs".
		return manager.handleAction(action.replace("B/", base + "/"), response);
	}

	private boolean reported(String... parts) {
		// True when one logged request contains every given fragment, in any order.
		return ad.requests().stream().anyMatch(r -> { for (String p : parts) if (!r.contains(p)) return false; return true; });
	}

	private Intent started() {
		// getNextStartedActivity also removes the intent it returns, so consecutive calls yield
		// successive starts.
		return shadowOf(host).getNextStartedActivity();
	}

	private long[] pattern() {
		return shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	@Test
	public void tappedAdOpensBrowserAndCountsClick() {
		load(1);
		// Tapping ad-1 must start an ACTION_VIEW intent for its landing page and record one click.
		nativeAd.handleAction();
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(base + "/landing/ad-1", view.getDataString());
		waitFor(() -> reported("/report/clk?ad=ad-1"));
		assertTrue(FrequencyControl.getFrequency(host).contains("\"clk\":1"));
		// With tc=false the same landing action is handled again without counting a click, so the
		// count stays 1.
		assertTrue(act("B/landing/ad-1?tc=false"));
		assertTrue(FrequencyControl.getFrequency(host).contains("\"clk\":1"));
	}

	@Test
	public void tappedInappAdShowsLandingPage() {
		load(3);
		nativeAd.handleAction();
		// The third ad opens in-app: a dialog whose content root holds a close control at index 0
		// and a WebView at index 1.
		Dialog page = ShadowDialog.getLatestDialog();
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) root.getChildAt(1);
		assertEquals(base + "/landing/ad-3", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, base + "/landing/ad-3");
		assertTrue(client.shouldOverrideUrlLoading(web, "domob://vibrate?tc=false&pattern=0,20"));
		assertArrayEquals(new long[] { 0, 20 }, pattern());
		// Clicking the close control dismisses the page, and the load and close events must then
		// reach the server.
		root.getChildAt(0).performClick();
		assertFalse(page.isShowing());
		waitFor(() -> reported("event=load_success") && reported("event=close_lp"));
	}

	@Test
	public void launchStartsAppElseFailsafe() {
		load(1);
		// Launching this app's own package must start its launcher activity, LoginActivity.
		assertTrue(act("domob://launch?tc=false&pkg=" + host.getPackageName()));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// An unknown package falls back to the failsafe URL, reporting la_failed with that URL and
		// then la_failsafe_success.
		assertTrue(act("domob://launch?tc=false&pkg=com.example.none&failsafe=B/landing/fs"));
		assertEquals(base + "/landing/fs", started().getDataString());
		waitFor(() -> reported("event=la_success") && reported("event=la_failed", "failsafe=" + base)
				&& reported("event=la_failsafe_success"));
	}

	@Test
	public void formOpensDmActivityWithUrl() {
		load(1);
		assertTrue(act("domob://form?tc=false&url=B/landing/form"));
		// The form action starts DmActivity; building it from the captured intent must show the
		// URL in the WebView that is its first content child.
		DmActivity form = Robolectric.buildActivity(DmActivity.class, started()).setup().get();
		WebView web = (WebView) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(base + "/landing/form", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void fetchVisitAndReportsReachAdServer() {
		load(1);
		// Each action must return true and produce its own request. fetch, visit and report/visit
		// hit the given URL; the report actions add the ad id and a fixed marker (origin=ac,
		// event=lp_url, mode=s) to their own parameters.
		for (String action : new String[] { "domob://fetch?url=B/landing/fetch", "domob://visit?url=B/landing/visit",
				"domob://report/visit?url=B/landing/rvisit", "domob://report/clk?n=1", "domob://report/event?n=2",
				"domob://report/imp?n=3" }) {
			assertTrue(action, act(action + "&tc=false"));
		}
		waitFor(() -> reported("/landing/fetch") && reported("/landing/visit") && reported("/landing/rvisit")
				&& reported("/report/clk?ad=ad-1", "origin=ac", "n=1") && reported("/report/event?ad=ad-1", "event=lp_url", "n=2")
				&& reported("/report/imp?ad=ad-1", "mode=s", "n=3"));
	}

	@Test
	public void downloadAdInstallsCachedOrDownloadedApp() {
		// Downloads need mounted external storage; downloadErrorsAreToastedAndReported covers the
		// refusal when it is missing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		load(2);
		// Loading ad-2 caches its poem-banner resource in the background. A download action with
		// the matching rgid and rid must then hand the installer that cached file.
		waitFor(() -> AdCacheHelper.loadResource(AdCacheEntry.class, host, "ad-2", "poem-banner") != null);
		assertTrue(act("domob://download?tc=false&url=B/file/x.apk&rgid=ad-2&rid=poem-banner"));
		assertTrue(started().getData().getPath().endsWith("ad-2_poem-banner"));

		// Tapping the ad downloads the 4096-byte APK from the server, posts a completion
		// notification and then starts the installer.
		nativeAd.handleAction();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
		NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("诗词大会下载完成", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		// The PACKAGE_ADDED broadcast lets the download receiver report install_success with the
		// package name.
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.poem")));
		waitFor(() -> reported("event=download_start") && reported("event=download_finish")
				&& reported("event=install_success", "pkg=com.example.poem"));

		// destroy must unregister every DownloadReceiver from the application.
		nativeAd.destroy();
		assertTrue(shadowOf(host.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.broadcastReceiver instanceof DownloadReceiver));
	}

	@Test
	public void downloadErrorsAreToastedAndReported() {
		load(1);
		// Without mounted storage the download is refused with a toast. With storage mounted, a
		// URL the server cannot serve gives a network-error toast. Each failure reports
		// download_failed, hence the count of 2.
		assertTrue(act("domob://download?tc=false&url=B/file/a.apk"));
		waitFor(() -> "SD卡不可用，无法下载".equals(ShadowToast.getTextOfLatestToast()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(act("domob://download?tc=false&url=B/none/b.apk"));
		waitFor(() -> "网络异常，下载失败".equals(ShadowToast.getTextOfLatestToast())
				&& ad.requests().stream().filter(r -> r.contains("event=download_failed")).count() == 2);
	}

	@Test
	public void dmActivityCancelsDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		load(1);
		String url = base + "/file/c.apk";
		// started signals that the download thread has entered onDownloadStart; go holds the
		// thread there until the cancel is confirmed, so the stop arrives while the download is
		// still running.
		CountDownLatch started = new CountDownLatch(1), go = new CountDownLatch(1);
		DownloadError[] error = new DownloadError[1];
		DownloadManager.getInstance().download(host, url, new DownloadListener() {
			public void onDownloadStart(String u, String output) {
				started.countDown();
				try {
					go.await();
				} catch (InterruptedException e) {
				}
			}

			public void onDownloadProgress(long current, long max) {
			}

			public void onDownloadFinish(String u, String output, String type, File file) {
			}

			public void onDownloadError(DownloadError e) {
				error[0] = e;
			}
		});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// A DmActivity with ACTIVITY_TYPE 2 and the download URL shows a confirmation dialog; its
		// positive button must end that download with STOP_DOWNLOAD.
		Intent cancel = new Intent(host, DmActivity.class).putExtra(DmActivity.ACTIVITY_TYPE, 2).putExtra("url", url);
		Robolectric.buildActivity(DmActivity.class, cancel).setup();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !confirm.isShowing());
		go.countDown();
		waitFor(() -> error[0] != null);
		assertEquals(DownloadError.Result.STOP_DOWNLOAD, error[0].getResult());
	}

	@Test
	public void videoPlaysAndHandsTapBack() {
		load(1);
		// Replaces the loaded creative with a hidden VideoAd whose region carries a vibrate tap
		// action and a tracking URL, so the video action has tap handling to exercise.
		VideoUi ui = new VideoUi();
		ui.fieldSpec = ui.new VideoActions();
		ui.fieldSpec.fieldName = "domob://vibrate?pattern=0,30";
		ui.fieldSpec.fieldValues = new String[] { base + "/report/vtrack" };
		response.adData.creative = new VideoAd();
		response.adData.creative.hidden = true;
		response.adData.creative.region = ui;
		act("domob://video?tc=false&url=B/file/v.mp4");
		VideoView video = (VideoView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(base + "/file/v.mp4", shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// An ACTION_UP on the video runs the tap action and reports the tracking URL, video_start
		// and a click whose query continues with rt.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertArrayEquals(new long[] { 0, 30 }, pattern());
		waitFor(() -> reported("/report/vtrack") && reported("event=video_start") && reported("/report/clk?ad=ad-1&rt"));
	}

	@Test
	public void malformedActionsReturnFalse() {
		load(1);
		// Empty, schemeless, unknown or parameterless actions, an unparsable vibrate pattern and a
		// non-domob scheme must all return false, as must a null response.
		for (String action : new String[] { "", "domob://", "domob://nothing", "domob://inapp", "domob://fetch",
				"domob://vibrate", "domob://vibrate?pattern=a,b", "domob://visit", "domob://report", "ftp://x" }) {
			assertFalse(action, act(action));
		}
		assertFalse(manager.handleAction("domob://download?url=B/file/d.apk", null));
	}
}
