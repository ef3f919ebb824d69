/*
 * Robolectric tests of native ad loading. Opening the game screen from MainActivity must fill its
 * ad container from the test ad server, and NativeAd, AdLoader and detectInfo are also driven
 * directly. Before each test the static configChecked flag and the turn-off list are reset so the
 * config request happens again. Tests then wait through waitFor for server requests, views and
 * listener calls.
 */
package cn.domob.android.nativeads;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.domob.android.ad.core.AdCacheEntry;
import cn.domob.android.ad.model.UpdateResponse;
import cn.domob.android.frequency.FrequencyControl;
import cn.domob.android.net.AdEnvironment;
import cn.domob.android.response.AdLoader;
import cn.domob.android.response.AdLoaderFactory;
import cn.domob.android.response.AdResponse;
import cn.domob.android.response.AdService;
import cn.domob.android.settings.RequestUrls;
import cn.domob.android.util.PackageUtils;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.StandInTestBase;
import com.solbedor.mrcy.ui.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NativeAdTest extends StandInTestBase {
	private MainActivity main;

	/** A fresh process: no config checked yet, no turn-off list; the home screen (start registers a guest). */
	@Before
	public void freshStart() throws Exception {
		// configChecked is private and static, so reflection clears it; otherwise its value from
		// an earlier test would carry over.
		Field checked = AdCacheEntry.class.getDeclaredField("configChecked");
		checked.setAccessible(true);
		checked.set(null, false);
		PackageUtils.setTurnOffList(new ArrayList<String>());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** home start_btn -> the game screen (GameFragment calls ADUtils.bandAd); returns the ad container. */
	private ViewGroup openGame() {
		main.findViewById(R.id.start_btn).performClick();
		waitFor(() -> main.findViewById(R.id.adcontainer) != null);
		return main.findViewById(R.id.adcontainer);
	}

	private static boolean shows(ViewGroup container, String title) {
		// Expects the container's first child to be a group whose first child is the title
		// TextView.
		return container.getChildCount() > 0
				&& title.equals(((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	private boolean received(String part) {
		return ad.requests().stream().anyMatch(r -> r.contains(part));
	}

	@Test
	public void gameScreenShowsAdsFromTheServer() {
		ViewGroup container = openGame();
		waitFor(() -> shows(container, "成语词典"));
		ImageView image = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(1);
		waitFor(() -> image.getDrawable() != null);
		waitFor(() -> received("/report/imp?ad=ad-1"));
		// The first request must go to config, and after it READ_PHONE_STATE must be on the
		// turn-off list.
		assertTrue(ad.requests().get(0).startsWith("/domob/config?"));
		assertTrue(PackageUtils.isTurnedOff(Manifest.permission.READ_PHONE_STATE));

		// Leaving and reopening the game must load the next ad.
		main.findViewById(R.id.back_btn).performClick();
		waitFor(() -> main.findViewById(R.id.adcontainer) == null);
		ViewGroup second = openGame();
		waitFor(() -> shows(second, "诗词大会"));
		// the second ad request carries the impression counted for the first ad's freq rule
		assertTrue(ad.requests().stream().filter(r -> r.startsWith("/domob/ad?")).skip(1)
				.anyMatch(r -> r.contains("\"ad-1\":{\"id\":\"ad-1\",\"expire\":0,\"imp\":1,\"clk\":0}")));
	}

	@Test
	public void tapOnTheAdGoesToItsAction() {
		ViewGroup container = openGame();
		waitFor(() -> shows(container, "成语词典"));
		// A tap on the ad view must report a click, open the landing page and add the click to the
		// same frequency record as the impression.
		container.getChildAt(0).performClick();
		waitFor(() -> received("/report/clk?ad=ad-1"));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(RequestUrls.baseUrl + "/landing/ad-1", browser.getDataString());
		assertTrue(FrequencyControl.getFrequency(main).contains("\"imp\":1,\"clk\":1"));
	}

	@Test
	public void failedLoadLeavesTheGameWorking() {
		// With an unparsable answer the load fails with INVALID_JSON, logged under the ADUtils
		// tag. The container stays empty while the game content still loads and back navigation
		// still works.
		ad.setAdAnswer("garbage");
		ViewGroup container = openGame();
		waitFor(() -> ShadowLog.getLogsForTag("ADUtils").stream().anyMatch(l -> l.msg.contains("INVALID_JSON")));
		assertEquals(0, container.getChildCount());
		waitFor(() -> ((TextView) main.findViewById(R.id.content_text)).getText().length() > 0);
		main.findViewById(R.id.back_btn).performClick();
		waitFor(() -> main.findViewById(R.id.start_btn) != null && main.findViewById(R.id.adcontainer) == null);
	}

	@Test
	public void loadFailuresReachOnLoadFailerByCode() {
		List<String> failures = new ArrayList<String>();
		NativeAd nativeAd = new NativeAd(main, "pub", "place", new NativeAd.NativeAdDataLoadListener() {
			public void onLoadSuccess(NativeAdData data) {
				failures.add("loaded " + data.title);
			}

			public void onLoadFailer(String msg) {
				failures.add(msg);
			}
		});
		String local = "http://127.0.0.1:" + ad.port() + "/domob";
		RequestUrls.baseUrl = "http://localhost:" + ad.port() + "/domob";
		// Each row pairs a server setting with the expected start of the callback text. All rows
		// run in order against one NativeAd, so "stopped" must follow every row that needs the
		// server, and "bad url" comes last.
		String[][] cases = { { "ok", "loaded 成语词典" }, { "empty", "EMPTY_AD_RESPONSE" }, { "garbage", "INVALID_JSON" },
				{ "error", "SERVER_RETURN_ERROR: sid = standin-3 || no ad for this placement" },
				{ "status", "UNEXPECTED_RESPONSE_CODE" }, { "stopped", "CONNECTION_ERROR" }, { "bad url", "INVALID_REQUEST_URL" } };
		for (int i = 0; i < cases.length; i++) {
			if (cases[i][0].equals("stopped")) {
				ad.stop();
			} else if (cases[i][0].equals("bad url")) {
				RequestUrls.baseUrl = "no-scheme/domob";
			} else {
				ad.setAdAnswer(cases[i][0]);
			}
			nativeAd.loadNativeAd();
			// A fresh effectively final copy for the lambda; each round waits for exactly one more
			// callback.
			int n = i + 1;
			waitFor(() -> failures.size() == n);
			assertTrue(failures.get(i), failures.get(i).startsWith(cases[i][1]));
			if (cases[i][0].equals("empty")) {
				// an empty answer refreshes the base URL through the remote config
				waitFor(() -> RequestUrls.baseUrl.equals(local));
			}
		}
	}

	@Test
	public void videoOfADataFileAdReachesTheNativeAd() throws Exception {
		File dir = Files.createTempDirectory("ads").toFile();
		// Copies ads.json into a temp directory with a vav block added to ad-1. The server is then
		// restarted as a new AdServer(0) while a system property points at that directory.
		String ads = new String(Files.readAllBytes(Paths.get("stubs/data/ads.json")), StandardCharsets.UTF_8);
		Files.write(new File(dir, "ads.json").toPath(), ads.replace("\"id\": \"ad-1\",",
				"\"id\": \"ad-1\", \"vav\": {\"play_min\": \"5\", \"auto_close\": true},").getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.data", dir.getPath());
		ad.stop();
		ad = new AdServer(0);
		ad.start();
		System.clearProperty("standin.data");
		RequestUrls.baseUrl = "http://127.0.0.1:" + ad.port() + "/domob";
		List<String> titles = new ArrayList<String>();
		NativeAd nativeAd = new NativeAd(main, "pub", "place", new NativeAd.NativeAdDataLoadListener() {
			public void onLoadSuccess(NativeAdData data) {
				titles.add(data.title);
			}

			public void onLoadFailer(String msg) {
			}
		});
		nativeAd.loadNativeAd();
		waitFor(() -> !titles.isEmpty());
		AdResponse response = ReflectionHelpers.getField(nativeAd, "adResponse");
		// The vav values play_min and auto_close must surface as the creative's text and visible
		// fields.
		assertEquals("5", response.adData.creative.text);
		assertTrue(response.adData.creative.visible);
	}

	@Test
	public void infoDetectionHandsUpdateAndRateInfo() {
		// Builds an AdLoader through the factory and asks it for info. The handler keeps msg.obj
		// when what is 0x64 and the whole Message otherwise, so any other message fails the cast
		// below.
		AdService service = AdLoaderFactory.create(AdLoader.class, main, new AdEnvironment(main), "pub", "place");
		List<Object> got = new ArrayList<Object>();
		service.detectInfo(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(msg.what == 0x64 ? msg.obj : msg);
			}
		});
		waitFor(() -> !got.isEmpty());
		UpdateResponse info = (UpdateResponse) got.get(0);
		// The info response must carry an update template with versionName 1.1 and a rate image
		// URL under the base URL, fetched through /domob/info.
		assertEquals("1.1", info.getTemplate().versionName);
		assertEquals(RequestUrls.baseUrl + "/rate", info.getImage().url);
		assertTrue(received("/domob/info?"));
	}
}
