/*
 * Keeps five static listener lists that plug-ins fill, and fans the host view's events out to
 * them. Copy-on-write lists let listeners be added or cleared while a dispatch is iterating,
 * because each loop walks a snapshot. Key, touch, gesture-touch and scroll dispatch stop at the
 * first listener that returns true and report that result. Size changes and drawing reach every
 * entry. The dispatch methods are package-private, so only core classes such as the host view call
 * them.
 */
package com.yc.space.core;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.yc.space.plugin.GestureListener;
import com.yc.space.plugin.KeyListener;
import com.yc.space.plugin.Renderer;
import com.yc.space.plugin.ScreenListener;
import com.yc.space.plugin.TouchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners the plug-ins register; the host view hands its events to them in the order they
 * were added, and the first listener that consumes an event ends its dispatch.
 */
public final class InputRegistry {
	private static final List<KeyListener> keyListeners = new CopyOnWriteArrayList<KeyListener>();
	private static final List<TouchListener> touchListeners = new CopyOnWriteArrayList<TouchListener>();
	private static final List<ScreenListener> screenListeners = new CopyOnWriteArrayList<ScreenListener>();
	private static final List<GestureListener> gestureListeners = new CopyOnWriteArrayList<GestureListener>();
	private static final List<Renderer> renderers = new CopyOnWriteArrayList<Renderer>();

	public static void addKeyListener(KeyListener listener) {
		keyListeners.add(listener);
	}

	public static void addTouchListener(TouchListener listener) {
		touchListeners.add(listener);
	}

	public static void addScreenListener(ScreenListener listener) {
		screenListeners.add(listener);
	}

	public static void addGestureListener(GestureListener listener) {
		gestureListeners.add(listener);
	}

	public static void addRenderer(Renderer renderer) {
		renderers.add(renderer);
	}

	/**
	 * Drops every listener of every kind; a dispatch already in progress still finishes over its
	 * snapshot.
	 */
	public static void clear() {
		keyListeners.clear();
		touchListeners.clear();
		screenListeners.clear();
		gestureListeners.clear();
		renderers.clear();
	}

	/**
	 * Returns true when some key listener consumed the event, and the host view then skips
	 * Android's own key handling.
	 */
	static boolean dispatchKeyEvent(KeyEvent event) {
		for (KeyListener listener : keyListeners) {
			if (listener.dispatchKeyEvent(event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The host view ignores this result and still runs gesture dispatch and its scroll detector
	 * for the same event.
	 */
	static boolean dispatchTouchEvent(MotionEvent event) {
		for (TouchListener listener : touchListeners) {
			if (listener.dispatchTouchEvent(event)) {
				return true;
			}
		}
		return false;
	}

	static boolean dispatchGestureTouch(MotionEvent event) {
		for (GestureListener listener : gestureListeners) {
			if (listener.onTouch(event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result becomes the return value of the GestureDetector listener's onScroll.
	 */
	static boolean dispatchScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		for (GestureListener listener : gestureListeners) {
			if (listener.onScroll(e1, e2, distanceX, distanceY)) {
				return true;
			}
		}
		return false;
	}

	static void dispatchSizeChanged(int width, int height) {
		for (ScreenListener listener : screenListeners) {
			listener.onSizeChanged(width, height);
		}
	}

	static void draw(Canvas canvas) {
		for (Renderer renderer : renderers) {
			// Every renderer gets a null second argument.
			renderer.draw(canvas, null);
		}
	}
}
