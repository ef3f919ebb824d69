/*
 * Hosts the app's fragments in one container and owns its shared audio: a looping background
 * MediaPlayer and a SoundPool of short effects that fragments trigger through playSound and
 * stopSound. Both follow app.isSound(). Background music starts in onCreate and onResume, pauses
 * in onStop, and switchPlayer re-applies the flag on demand. onDestroy releases both players, and
 * the back key goes to backFragment before a two-press exit.
 */
package com.solbedor.mrcy.ui;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.AppManager;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.utils.ToastUtils;

import java.util.HashMap;

public class MainActivity extends FragmentActivity {

	protected AppContext app;
	private MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		app = (AppContext) getApplicationContext();

		// commitAllowingStateLoss lets the home fragment be added even if the activity state was
		// already saved.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, new HomeFragment())
				.commitAllowingStateLoss();

		initPlayer();

		initSoundpool();

		// 启动自动更新
		BDAutoUpdateSDK.silenceUpdateAction(MainActivity.this);
	}

	private void initPlayer() {
		try {
			mp = MediaPlayer.create(MainActivity.this, R.raw.bg_music);
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPlayer();
	}

	private void pausePlayer() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	private void startPlayer() {
		if (mp != null && app.isSound()) {
			mp.setLooping(true);
			mp.start();
		}
	}

	@Override
	protected void onResume() {
		if (mp != null && !mp.isPlaying() && app.isSound()) {
			mp.start();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
		super.onStop();
	}

	/**
	 * Re-applies the current sound flag: when it is on, creates the player if none exists yet or
	 * else restarts it; when it is off, pauses it.
	 */
	public void switchPlayer() {
		if (app.isSound()) {
			if (mp == null) {
				initPlayer();
			} else {
				startPlayer();
			}
		} else {
			pausePlayer();
		}
	}

	private SoundPool sndPool;
	private HashMap<Integer, Integer> soundIDMap;
	private HashMap<Integer, Integer> streamIDMap;

	@SuppressLint("UseSparseArrays")
	private void initSoundpool() {
		// 最多同时播放10路音效
		sndPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundIDMap = new HashMap<Integer, Integer>();
		streamIDMap = new HashMap<Integer, Integer>();
		soundIDMap.put(1, sndPool.load(MainActivity.this, R.raw.btn, 1));
		soundIDMap.put(2, sndPool.load(MainActivity.this, R.raw.shengji, 1));
		soundIDMap.put(3, sndPool.load(MainActivity.this, R.raw.zhengque, 1));
	}

	/**
	 * sound must be a key loaded in initSoundpool (1, 2 or 3). Volume follows the music stream's
	 * level, e.g. level 6 of max 15 plays at 0.4 on both channels, and loop 0 plays once. The
	 * stream ID is kept per key for stopSound.
	 */
	public void playSound(int sound, int loop) {
		if (app.isSound()) {
			if (sndPool == null) {
				initSoundpool();
			}
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			float audioMaxVolum = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float audioCurrentVolum = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			float audioRatio = audioCurrentVolum / audioMaxVolum;
			int streamID = sndPool.play(soundIDMap.get(sound), audioRatio, audioRatio, 1, loop, 1f);
			streamIDMap.put(sound, streamID);
		}
	}

	public void playSound(int sound) {
		playSound(sound, 0);
	}

	/**
	 * Stops only the most recent stream started for this key, because earlier overlapping plays
	 * were overwritten in streamIDMap.
	 */
	public void stopSound(int sound) {
		if (sndPool != null) {
			Integer streamID = streamIDMap.get(sound);
			if (streamID != null) {
				sndPool.stop(streamID);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.reset();
			mp.release();
		}
		if (sndPool != null) {
			sndPool.release();
		}
		super.onDestroy();
	}

	private long exitTime = 0;

	/**
	 * A back press no fragment consumes shows a toast first; a second press within 2000 ms exits
	 * through AppManager, otherwise the timer restarts from this press. Returning true keeps the
	 * system from finishing the activity itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backFragment()) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastUtils
							.showToast(getApplicationContext(), "再按一次返退出应用", Toast.LENGTH_SHORT);
					exitTime = System.currentTimeMillis();
				} else {
					AppManager.getInstance().AppExit(this);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A GameFragment found by its simple class name handles back itself; otherwise the back stack
	 * is popped if non-empty. False means nothing was left to go back to.
	 */
	private boolean backFragment() {
		boolean canBack = true;
		GameFragment gameFragment = (GameFragment) getSupportFragmentManager()
				.findFragmentByTag(GameFragment.class.getSimpleName());
		if (gameFragment != null) {
			gameFragment.back();
		} else {
			int num = getSupportFragmentManager().getBackStackEntryCount();
			if (num > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				canBack = false;
			}
		}
		return canBack;
	}
}
