package com.yc.space.core;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;

/**
 * Starts the app: mvn test -Dtest=StartApp -Dsteps="key:DPAD_DOWN tap:520,220 swipe:300,180,380,180".
 * Keys are Android key names (KEYCODE_ left out); taps and swipes are in the game's 600 x 360
 * coordinates. The window is saved as target/screen-N.png at the start and after each step.
 */
public class StartApp extends AppHarness {
	private int shot;

	@Test
	public void start() throws Exception {
		save("start");
		// With no steps property the split gives one empty string, which is skipped below.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			String[] parts = step.split(":", 2);
			// A step without a colon has no parts[1] and stops the test here.
			String[] xy = parts[1].split(",");
			if (parts[0].equals("key")) {
				key(KeyEvent.keyCodeFromString("KEYCODE_" + parts[1]));
			} else if (parts[0].equals("swipe")) {
				swipe(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
			} else {
				// Any kind other than key or swipe is read as a tap.
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			save(step);
			if (activity.isFinishing()) {
				System.out.println("The app has finished.");
				break;
			}
		}
	}

	/** Lets the game run a moment, then saves what the window shows. */
	private void save(String step) throws Exception {
		// Real time lets the game's own threads draw. Idling then runs what they posted to the
		// main looper during half a second of simulated time.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		File file = new File("target/screen-" + shot++ + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			window().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Step " + step + ": saved " + file);
	}
}
