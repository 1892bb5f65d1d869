/*
 * Tests drive the virtual device through the harness activity. They check that the device screen
 * is scaled into the window and redrawn after each flushed frame. They also check that Android
 * keys and touches reach a recording canvas as J2ME key codes and device coordinates, and that
 * swipes from the pad centre press direction keys. Finally, a new layout must rescale the screen
 * and destroying the controller must detach input. Tests that read events must call showRecorder
 * first. The key test mixes simulated clock steps with real sleeps, because releases are polled on
 * another thread.
 */
package com.yc.space.plugin.virtualdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.game.GameCore;
import app.game.MenuController;

import com.yc.space.core.AppHarness;
import com.yc.space.core.device.NativeDevice;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class VirtualDeviceTest extends AppHarness {
	/** A canvas on show that writes down what the device hands it. */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	/**
	 * Replaces whatever the game shows with the recorder, so later input lands in events instead
	 * of the menu; each callback adds one string such as "press -2" or "pointer 100,60".
	 */
	private void showRecorder() {
		Display.getDisplay(null).setCurrent(new Canvas() {
			@Override
			protected void paint(Graphics g) {
			}

			@Override
			public void keyPressed(int keyCode) {
				events.add("press " + keyCode);
			}

			@Override
			public void keyRepeated(int keyCode) {
				events.add("repeat " + keyCode);
			}

			@Override
			public void keyReleased(int keyCode) {
				events.add("release " + keyCode);
			}

			@Override
			public void pointerPressed(int x, int y) {
				events.add("pointer " + x + "," + y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				events.add("lift " + x + "," + y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				events.add("drag " + x + "," + y);
			}

			@Override
			public void secondPointerPressed(int x, int y) {
				events.add("second " + x + "," + y);
			}

			@Override
			public void secondPointerReleased(int x, int y) {
				events.add("second lift " + x + "," + y);
			}
		});
	}

	@Test
	public void startScalesTheScreenToTheWindowAndRedrawsItOnEachFlushedFrame() throws InterruptedException {
		// The harness window shows the device screen at twice its size on both axes.
		assertEquals(2f, VirtualDevice.scaleX, 0f);
		assertEquals(2f, VirtualDevice.scaleY, 0f);
		await("menu shown", () -> GameCore.loaded && MenuController.scrollOffset == 0);
		View view = activity.getView();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(view).clearWasInvalidated();
		// The real sleep gives the game time to flush a frame; running the main looper afterwards
		// must leave the just-cleared view invalidated again.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(view).wasInvalidated());
		// The new game button (device 450,110 140x40) at twice its size
		assertEquals(NativeDevice.getScreen().getBitmap().getPixel(460, 130), window().getPixel(920, 260));
		assertEquals(0xffc0392b, window().getPixel(1150, 290));
	}

	@Test
	public void keysReachTheCanvasAsJ2meCodesAndAreReleasedAfterTheDelay() throws InterruptedException {
		showRecorder();
		// A second ACTION_DOWN without an ACTION_UP arrives as a repeat, so the canvas sees press
		// then repeat.
		keyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		keyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		keyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
		// The release waits on the simulated clock: after 100 ms, even with real time for polling,
		// nothing is released, and 20 ms more brings it.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		Thread.sleep(150);
		assertEquals(Arrays.asList("press -2", "repeat -2"), events);
		ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		await("released", () -> events.contains("release -2"));
		events.clear();
		// Two overlapping keys are each released on their own, in the order of their ups.
		keyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		keyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		keyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
		keyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		ShadowSystemClock.advanceBy(Duration.ofMillis(120));
		await("both released", () -> events.size() == 4);
		assertEquals(Arrays.asList("press -3", "press -4", "release -3", "release -4"), events);
		events.clear();
		// KEYCODE_A has no J2ME code and adds nothing, so only four events remain.
		key(KeyEvent.KEYCODE_5);
		key(KeyEvent.KEYCODE_SOFT_RIGHT);
		key(KeyEvent.KEYCODE_A);
		assertEquals(Arrays.asList("press 53", "release 53", "press -7", "release -7"), events);

		// Back finishes the activity and never reaches the canvas.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
		assertEquals(4, events.size());
	}

	/**
	 * Builds one pointer per x,y pair of window pixels, with ids counting from 0; an odd last
	 * value is dropped by the halving.
	 */
	private void send(int action, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		activity.getView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchesInTheDeviceAreaReachTheCanvasInDeviceCoordinates() {
		showRecorder();
		// Window pixels are halved into device coordinates: 200,120 becomes 100,60, and the second
		// finger's 800,400 becomes 400,200.
		send(MotionEvent.ACTION_DOWN, 200, 120);
		send(MotionEvent.ACTION_MOVE, 300, 120);
		send(MotionEvent.ACTION_POINTER_2_DOWN, 300, 120, 800, 400);
		send(MotionEvent.ACTION_POINTER_2_UP, 300, 120, 800, 400);
		send(MotionEvent.ACTION_UP, 300, 120);
		// This touch is outside the device area, so nothing is recorded for it.
		send(MotionEvent.ACTION_DOWN, 1250, 300);
		send(MotionEvent.ACTION_UP, 1250, 300);
		assertEquals(Arrays.asList("pointer 100,60", "drag 150,60", "second 400,200", "second lift 400,200",
				"lift 150,60"), events);
	}

	@Test
	public void aSwipeFromThePadCentrePressesItsDirectionUntilTheFingerLifts() {
		showRecorder();
		// Unlike send, tap and swipe take game coordinates, so 300,180 is given directly.
		swipe(300, 180, 380, 180);
		tap(300, 180);
		swipe(300, 180, 300, 100);
		swipe(100, 60, 20, 60);
		// Pointer and drag events from the gestures are dropped, leaving only presses and
		// releases.
		events.removeIf(event -> !event.startsWith("press") && !event.startsWith("release"));
		assertEquals(Arrays.asList("press 54", "release 54", "press 54", "release 54", "press 54", "press 50",
				"release 50"), events);
	}

	@Test
	public void aNewWindowSizeRescalesTheScreenAndStoppingClearsTheListeners() {
		showRecorder();
		// Laying the view out at the device's own size brings the scale back to 1 and the device
		// area to 600 wide.
		activity.getView().layout(0, 0, 600, 360);
		assertEquals(1f, VirtualDevice.scaleX, 0f);
		assertEquals(600, VirtualDevice.deviceRect.right);
		// After destroy, neither the key nor the touch below reaches the key state or the
		// recorder.
		controller.destroy();
		keyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		send(MotionEvent.ACTION_DOWN, 100, 100);
		assertFalse(VirtualDevice.keyPressedState[1]);
		assertTrue(events.isEmpty());
	}
}
