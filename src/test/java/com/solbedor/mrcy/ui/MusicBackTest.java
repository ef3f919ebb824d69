/*
 * Checks MainActivity's background music, its button sound, its handling of the back key and exit,
 * all from the home screen in Robolectric. Setup registers media info for the bg_music resource
 * URI so that the shadow MediaPlayer can play it. The helpers read MainActivity's mp field and the
 * music button's drawable resource, and back sends a back key and then runs the main looper.
 */
package com.solbedor.mrcy.ui;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Background music, sound effects, the back key and exit, from the home screen. */
public class MusicBackTest extends StandInTestBase {

	@Before
	public void music() {
		// ShadowMediaPlayer needs media info registered for a data source before it can play it:
		// here a 60000 ms duration and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.solbedor.mrcy/" + R.raw.bg_music),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static MediaPlayer player(MainActivity main) {
		return ReflectionHelpers.getField(main, "mp");
	}

	private static int icon(MainActivity main) {
		return shadowOf(((ImageButton) main.findViewById(R.id.music_btn)).getDrawable()).getCreatedFromResId();
	}

	private static void back(MainActivity main) {
		// onKeyDown must report the back key as handled.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void musicLoopsWhileOnAndPausesOnStop() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MediaPlayer mp = player(c.get());
		assertTrue(mp.isPlaying());
		assertTrue(mp.isLooping());
		// Stopping the activity pauses the music, and restarting and resuming it plays again.
		c.pause().stop();
		assertFalse(mp.isPlaying());
		c.restart().resume();
		assertTrue(mp.isPlaying());
	}

	@Test
	public void musicButtonSwitchesAndIsKept() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.music_btn).performClick();
		assertEquals(R.drawable.btn_music_off, icon(c.get()));
		assertFalse(player(c.get()).isPlaying());
		c.pause().stop().destroy();

		// The off setting outlives the destroyed activity: a new MainActivity starts with the off
		// icon and a silent player.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.btn_music_off, icon(main));
		assertFalse(player(main).isPlaying());
		main.findViewById(R.id.music_btn).performClick();
		assertEquals(R.drawable.btn_music_on, icon(main));
		assertTrue(player(main).isPlaying());
	}

	@Test
	public void buttonSoundFollowsTheSetting() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SoundPool pool = ReflectionHelpers.getField(main, "sndPool");
		// The click that turns music off still plays btn, but the next click, made with music off,
		// plays nothing, so the sound follows the setting in force when the button is pressed.
		main.findViewById(R.id.music_btn).performClick();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.btn));
		shadowOf(pool).clearPlayed();
		main.findViewById(R.id.music_btn).performClick();
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.btn));
	}

	@Test
	public void backClosesLoadingThenScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.achievement_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RankingFragment"));
		// The first back closes the ranking screen.
		back(main);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("RankingFragment"));

		main.findViewById(R.id.start_btn).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("GameFragment") != null);
		View game = main.getSupportFragmentManager().findFragmentByTag("GameFragment").getView();
		game.findViewById(R.id.reload_btn).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.loading).getVisibility());
		// While loading shows, the first back only hides it and keeps the game; the second back
		// closes the game.
		back(main);
		assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("GameFragment"));
		back(main);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("GameFragment"));
		// No exit toast appears, since a screen took each back press.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void backTwiceOnHomeExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back on the home screen only shows the exit prompt; the second finishes the
		// activity.
		back(main);
		assertEquals("再按一次返退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}
}
