/*
 * Checks the ad library's resource cache end to end: ads loaded through NativeAd from the AdServer
 * started by StandInTestBase download the resources they list. AdCacheHelper files each resource
 * under a per-entry path, and ResourceDatabase records it in resourceGroup and resource rows.
 * Setup resets ResourceDatabase's static instance by reflection, builds an activity and creates a
 * NativeAd whose listener appends each load's title or failure message to loaded. Downloads and
 * reports happen in the background, so the tests poll with waitFor on the loaded count, on cache
 * lookups or on the AdServer's report log.
 */
package cn.domob.android.resource;

import android.app.Activity;
import android.content.ContentValues;

import cn.domob.android.ad.core.AdCacheEntry;
import cn.domob.android.nativeads.NativeAd;
import cn.domob.android.nativeads.NativeAdData;
import cn.domob.android.settings.RequestUrls;

import com.solbedor.mrcy.StandInTestBase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class AdCacheTest extends StandInTestBase {
	private Activity activity;
	/**
	 * The listener fills this in load order; tests count its entries to know how many loads have
	 * finished, counting successes and failures alike.
	 */
	private final List<String> loaded = new ArrayList<String>();
	private NativeAd nativeAd;

	/** A fresh process: the database singleton is opened again in this test's app. */
	@Before
	public void freshStart() throws Exception {
		// Clearing the static field makes the next getInstance open a database against this test's
		// context instead of reusing one bound to an earlier test's application.
		Field instance = ResourceDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		nativeAd = new NativeAd(activity, "pub", "place", new NativeAd.NativeAdDataLoadListener() {
			public void onLoadSuccess(NativeAdData data) {
				loaded.add(data.title);
			}

			public void onLoadFailer(String msg) {
				loaded.add(msg);
			}
		});
	}

	/**
	 * Counts the AdServer reports that carry this event; the trailing & keeps an event name from
	 * also matching a longer name that it prefixes.
	 */
	private long reports(String event) {
		return ad.reports().stream().filter(r -> r.contains("event=" + event + "&")).count();
	}

	@Test
	public void adResourcesAreCachedLookedUpAndCleared() {
		nativeAd.loadNativeAd();
		waitFor(() -> loaded.size() == 1);
		nativeAd.loadNativeAd(); // the second ad (ad-2) lists a "cache" array
		waitFor(() -> loaded.size() == 2);
		// The cached file is expected at the entry class's resource path and named group id,
		// underscore, resource id: ad-2_poem-banner here.
		File file = new File(AdCacheHelper.getResourcePath(AdCacheEntry.class, activity), "ad-2_poem-banner");
		// The download finishes in the background, so the lookup is polled until it returns a
		// file.
		waitFor(() -> AdCacheHelper.loadResource(AdCacheEntry.class, activity, "ad-2", "poem-banner") != null);
		assertEquals(file.getAbsolutePath(), AdCacheHelper.loadResource(AdCacheEntry.class, activity, "ad-2", "poem-banner").getPath());
		waitFor(() -> reports("resog_dl_succ") == 1);
		ResourceDatabase db = ResourceDatabase.getInstance(activity);
		// Exactly one resourceGroup row for ad-2 shows that the group was recorded once.
		assertEquals(1, db.countRows("resourceGroup", "Rgid = ?", new String[] { "ad-2" }));
		// A second resource row is added by hand so the table holds two rows; the query's last
		// argument must then cap the cursor at one.
		ContentValues row = new ContentValues();
		row.put("Ridd", "poem-icon");
		row.put("Rgid", "ad-2");
		row.put("Type", AdCacheHelper.TYPE_IMAGE);
		row.put("Path", file.getPath() + "-icon");
		db.insertRow("resource", row);
		assertEquals(1, db.queryRows("resource", null, null, null, null, "1").getCount()); // a row limit holds

		// Clearing image resources must delete the file, make the lookup return null and empty
		// both tables, including the hand-added row.
		AdCacheHelper.clearResource(activity, AdCacheHelper.TYPE_IMAGE);
		assertFalse(file.exists());
		assertNull(AdCacheHelper.loadResource(AdCacheEntry.class, activity, "ad-2", "poem-banner"));
		assertEquals(0, db.countRows("resource", null, null));
		assertEquals(0, db.countRows("resourceGroup", null, null));
	}

	@Test
	public void failedDownloadIsReportedUntilRelease() throws Exception {
		// The AdServer serves nothing under this path, so every download from it fails.
		String missing = RequestUrls.baseUrl + "/missing/";
		AdCacheHelper.loadAdRes(AdCacheEntry.class, activity, new JSONArray("[{\"rid\":\"a\",\"url\":\"" + missing + "a.png\"}]"), "g", null, null);
		waitFor(() -> reports("reso_dl_failed_process_error") == 1);

		nativeAd.destroy(); // releases its ad service: no more download reports
		AdCacheHelper.loadAdRes(AdCacheEntry.class, activity, new JSONArray("[{\"rid\":\"b\",\"url\":\"" + missing + "b.png\"}]"), "g", null, null);
		// Waiting for the request itself proves the download was attempted, so the final count
		// shows that no report followed it.
		waitFor(() -> ad.requests().stream().anyMatch(r -> r.endsWith("/missing/b.png")));
		Thread.sleep(500); // time for a report to arrive, were one sent
		assertEquals(1, reports("reso_dl_failed_process_error"));
	}
}
