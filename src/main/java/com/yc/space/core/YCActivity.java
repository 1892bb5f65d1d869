/*
 * Hosts the game on Android. onCreate records the activity in current and in AppContext, installs
 * a focusable DeviceView, starts each plug-in, then creates the MIDlet class by name through
 * reflection and calls startApp. onDestroy undoes this: destroyApp first, then stop on each
 * plug-in. The view hands keys, touches, scrolls and size changes to InputRegistry, and it draws
 * only through the registered renderers.
 */
package com.yc.space.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.yc.space.core.device.NativeDevice;
import com.yc.space.plugin.Plugin;
import com.yc.space.plugin.virtualdevice.VirtualDevice;

import java.io.IOException;

import javax.microedition.lcdui.TouchHandle;
import javax.microedition.midlet.MIDlet;

/**
 * The host: runs the plug-ins and the MIDlet, and shows the device view that hands Android's
 * input to the plug-ins through InputRegistry.
 */
public class YCActivity extends Activity {
	public static Activity current;
	private static final String MIDLET_CLASS = "app.game.CMIDlet";

	/**
	 * Plug-ins start in array order before the MIDlet exists and stop after it has been destroyed.
	 */
	private final Plugin[] plugins = new Plugin[] { new VirtualDevice() };
	private View view;
	private MIDlet midlet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		// Set before the MIDlet starts, so asset reading and the audio manager lookups that later
		// go through AppContext find this activity.
		AppContext.getInstance().setHost(this);
		view = new DeviceView(this);
		setContentView(view);
		// Focus makes key events reach DeviceView.dispatchKeyEvent.
		view.requestFocus();
		try {
			for (Plugin plugin : plugins) {
				plugin.start();
			}
			// newInstance needs a public no-argument constructor, which CMIDlet has. If the class
			// cannot be created, or a plug-in throws IOException, onCreate fails with
			// IllegalStateException before startApp.
			midlet = (MIDlet) Class.forName(MIDLET_CLASS).newInstance();
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot start " + MIDLET_CLASS, e);
		}
		// startApp runs on the UI thread; CMIDlet's version returns after it starts the game
		// thread.
		midlet.startApp();
	}

	@Override
	protected void onDestroy() {
		// The MIDlet is destroyed while the plug-ins are still running.
		midlet.destroyApp(true);
		for (Plugin plugin : plugins) {
			plugin.stop();
		}
		super.onDestroy();
	}

	public Activity getActivity() {
		return this;
	}

	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	public View getView() {
		return view;
	}

	/** Back leaves the app. */
	public void handleBackKey() {
		Log.d("YCActivity", "Back key, finishing");
		// finish() leads Android to call onDestroy, which destroys the MIDlet and stops the
		// plug-ins.
		finish();
	}

	private static final class DeviceView extends View {
		private final GestureDetector gestureDetector;

		DeviceView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return InputRegistry.dispatchScroll(e1, e2, distanceX, distanceY);
				}
			});
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// A key that a listener consumed skips View's default dispatch.
			return InputRegistry.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every touch goes to touch listeners, gesture listeners and the scroll detector in
			// turn, whatever each returns. Returning true keeps the view receiving the rest of the
			// gesture.
			InputRegistry.dispatchTouchEvent(event);
			InputRegistry.dispatchGestureTouch(event);
			gestureDetector.onTouchEvent(event);
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Lifting the finger releases the direction a swipe or a tap on the pad holds.
				if (TouchHandle.downcontor) {
					NativeDevice.keyReleased(VirtualDevice.lastDirection);
				}
				VirtualDevice.scrolling = false;
				TouchHandle.downcontor = false;
				// This clears NativeDevice's down flag, so the next touch's press is not dropped
				// as a duplicate.
				NativeDevice.pointerLifted();
			}
			return true;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Screen listeners get only the new size; the old size is not passed on.
			InputRegistry.dispatchSizeChanged(w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The game thread paints the screen under the same lock.
			synchronized (NativeDevice.getScreen()) {
				InputRegistry.draw(canvas);
			}
		}
	}
}
