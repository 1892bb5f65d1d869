/*
 * Serves as the base for the app tests. Before each test it builds and sets up YCActivity through
 * Robolectric, and afterwards it destroys the activity unless the test already has. Input reaches
 * the activity and its view as real events, with game-screen coordinates turned into window pixels
 * through VirtualDevice's offset and scale. Each event advances the shadow clock. await polls a
 * condition every 20 ms for about four seconds, because the game runs on its own thread.
 */
package com.yc.space.core;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.yc.space.plugin.virtualdevice.VirtualDevice;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** Starts the app as the host does, in a 1200 x 720 window, and sends it input as a user would. */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w600dp-h360dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
	protected ActivityController<YCActivity> controller;
	protected YCActivity activity;

	@Before
	public void startApp() {
		// Gives every media source a 1000 ms duration and no preparation delay, so MediaPlayer can
		// prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clears a direction left over from an earlier test, because the field is static.
		VirtualDevice.lastDirection = -1;
		controller = Robolectric.buildActivity(YCActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopApp() throws InterruptedException {
		if (!activity.isDestroyed()) {
			controller.destroy();
		}
		// Lets the game thread wind down before the next test starts a new activity.
		Thread.sleep(100);
	}

	protected void keyEvent(int action, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, keyCode, 0));
	}

	/** Presses and lets go of a key, and gives the device the time to release it. */
	protected void key(int keyCode) throws InterruptedException {
		keyEvent(KeyEvent.ACTION_DOWN, keyCode);
		keyEvent(KeyEvent.ACTION_UP, keyCode);
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		Thread.sleep(100);
	}

	/** A touch at x, y of the game's screen, sent to the host view. */
	protected void touch(long downTime, int action, float x, float y) {
		// Moving the clock 20 ms per event keeps each event's time after the one before.
		ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		// Maps game coordinates to window pixels as offset plus coordinate times scale.
		activity.getView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				VirtualDevice.offsetX + x * VirtualDevice.scaleX, VirtualDevice.offsetY + y * VirtualDevice.scaleY, 0));
	}

	protected void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		touch(down, MotionEvent.ACTION_UP, x, y);
	}

	protected void swipe(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		touch(down, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(down, MotionEvent.ACTION_MOVE, x2, y2);
		touch(down, MotionEvent.ACTION_UP, x2, y2);
	}

	protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// At most 200 polls of 20 ms, about four seconds, then one final check that fails with the
		// given description.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	/** What the window shows. */
	protected Bitmap window() {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}
}
