package com.solbedor.mrcy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers of stubs/ on 127.0.0.1 for each test and points the app's settings at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
	protected GameServer game;
	protected AdServer ad;

	@Before
	public void startStandIns() throws Exception {
		game = new GameServer(0);
		ad = new AdServer(0);
		game.start();
		ad.start();
		System.setProperty("mrcy.server", "http://127.0.0.1:" + game.port());
		System.setProperty("domob.base.url", "http://127.0.0.1:" + ad.port() + "/domob");
		cn.domob.android.settings.RequestUrls.baseUrl = System.getProperty("domob.base.url");
	}

	@After
	public void stopStandIns() {
		game.stop();
		ad.stop();
	}

	/** Runs the main looper until the condition holds (background requests included), 5 s at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity that the given one asked for, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}
}
