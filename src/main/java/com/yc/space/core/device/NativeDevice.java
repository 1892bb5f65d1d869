package com.yc.space.core.device;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.yc.space.core.AppContext;
import com.yc.space.plugin.graphics.image.BitmapImage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * The device the MIDlet runs on: its screen, its keys and pointer (handed to the canvas on show)
 * and its volume (Android's music stream).
 */
public final class NativeDevice {
	public static final int SCREEN_WIDTH = 600;
	public static final int SCREEN_HEIGHT = 360;

	private static BitmapImage screen;
	private static boolean pointerDown;
	/**
	 * -1 means not muted; any other value is the volume to restore.
	 */
	private static int mutedVolume = -1;

	public static synchronized BitmapImage getScreen() {
		// The screen is made once under the class lock, and the same object serves as the paint
		// lock.
		if (screen == null) {
			screen = new BitmapImage(Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
		}
		return screen;
	}

	public static boolean hasPointerEvents() {
		return true;
	}

	public static boolean hasRepeatEvents() {
		return true;
	}

	/** Android key code to J2ME key code; 0 for a key the device does not have. */
	public static int mapKeyCode(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			// For example, KEYCODE_5 gives KEY_NUM5, which is 53.
			return Canvas.KEY_NUM0 + keyCode - KeyEvent.KEYCODE_0;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// These codes are negative; GameCore drops the sign to get 1 to 7.
				return -1;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return -2;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return -3;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return -4;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return -5;
			case KeyEvent.KEYCODE_SOFT_LEFT:
			case KeyEvent.KEYCODE_MENU:
				return -6;
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				return -7;
			case KeyEvent.KEYCODE_STAR:
				return Canvas.KEY_STAR;
			case KeyEvent.KEYCODE_POUND:
				return Canvas.KEY_POUND;
			default:
				return 0;
		}
	}

	private static Canvas canvas() {
		// Null until the MIDlet shows a canvas, so every forward checks it.
		return Display.current;
	}

	public static void keyPressed(int keyCode) {
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.keyPressed(keyCode);
		}
	}

	public static void keyRepeated(int keyCode) {
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.keyRepeated(keyCode);
		}
	}

	public static void keyReleased(int keyCode) {
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.keyReleased(keyCode);
		}
	}

	/** A press while the pointer is already down (one touch seen by two listeners) is dropped. */
	public static void pointerPressed(int x, int y) {
		Canvas canvas = canvas();
		if (canvas != null && !pointerDown) {
			pointerDown = true;
			canvas.pointerPressed(x, y);
		}
	}

	public static void pointerReleased(int x, int y) {
		// Cleared even when there is no canvas, so the next press gets through.
		pointerDown = false;
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.pointerReleased(x, y);
		}
	}

	/** The finger left the window, wherever it was; the next press is a new one. */
	public static void pointerLifted() {
		pointerDown = false;
	}

	public static void pointerDragged(int x, int y) {
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.pointerDragged(x, y);
		}
	}

	public static void secondPointerPressed(int x, int y) {
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.secondPointerPressed(x, y);
		}
	}

	public static void secondPointerReleased(int x, int y) {
		Canvas canvas = canvas();
		if (canvas != null) {
			canvas.secondPointerReleased(x, y);
		}
	}

	private static AudioManager audioManager() {
		return AppContext.getInstance().getHost().getAudioManager();
	}

	public static void setVolume(int volume) {
		// Flags 0 means the change shows no volume panel and plays no sound.
		audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public static int getVolume() {
		return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** Muting keeps the volume to give back on unmute. */
	public static void mute() {
		// A second mute keeps the volume saved by the first one.
		if (mutedVolume < 0) {
			mutedVolume = getVolume();
			setVolume(0);
		}
	}

	public static void unmute() {
		// Unmute without a prior mute does nothing.
		if (mutedVolume >= 0) {
			setVolume(mutedVolume);
			mutedVolume = -1;
		}
	}
}
