import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solbedor.mrcy.Device;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.AdServer;
import standin.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the host's part and no more. It starts the stand-in servers of stubs/ on
 * 127.0.0.1, points the app's settings at them, launches LoginActivity under Robolectric (the host),
 * starts each activity the app asks for, taps the views named by -Dstart.tap (comma-separated) in turn, and writes
 * a PNG of the screen shown to target/start.png. Like a device, it keeps the app's saved data
 * (target/start-data) from one start to the next, is in a place (Device) and plays the app's sounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Device.class, shadows = Device.Geocoding.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// the device decodes the app's sounds: Robolectric's media player is told each one's length
		for (Field raw : R.raw.class.getFields()) {
			AudioInputStream wav = AudioSystem.getAudioInputStream(new File("src/main/res/raw/" + raw.getName() + ".wav"));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.solbedor.mrcy/" + raw.getInt(null)),
					new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate()), 0));
		}
		GameServer game = new GameServer(0);
		AdServer ad = new AdServer(0);
		game.start();
		ad.start();
		System.setProperty("mrcy.server", "http://127.0.0.1:" + game.port());
		System.setProperty("domob.base.url", "http://127.0.0.1:" + ad.port() + "/domob");
		File kept = new File("target/start-data");
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		copy(kept, prefs);

		Activity shown = run(Robolectric.buildActivity(LoginActivity.class).setup().get());
		for (String tap : System.getProperty("start.tap", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			shown.findViewById(shown.getResources().getIdentifier(tap, "id", shown.getPackageName())).performClick();
			shown = run(shown);
		}
		View screen = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen shown: " + shown.getClass().getSimpleName() + " -> target/start.png");
		copy(prefs, kept);
		game.stop();
		ad.stop();
	}

	/** Lets the app work for a while, starting the activities it asks for; returns the one on top. */
	private static Activity run(Activity top) throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				top = Robolectric.buildActivity(classOf(next), next).setup().get();
			}
			Thread.sleep(100);
		}
		return top;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File f : files) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
