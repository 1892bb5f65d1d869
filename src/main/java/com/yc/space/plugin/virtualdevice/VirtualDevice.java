/*
 * Plugs an emulated device screen into the host. start takes the native screen bitmap, sizes it to
 * the display, and registers the key, touch, gesture and screen listeners and the renderer; stop
 * removes them. The static fields hold the geometry and state that the dispatchers and renderer
 * read on each event and frame: offset, scale, the device area on screen and the pressed flags of
 * keys. The bitmap and scale are set only in start.
 */
package com.yc.space.plugin.virtualdevice;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.yc.space.core.AppContext;
import com.yc.space.core.EventRegistry;
import com.yc.space.core.InputRegistry;
import com.yc.space.core.device.NativeDevice;
import com.yc.space.display.DisplayHandler;
import com.yc.space.plugin.GestureListener;
import com.yc.space.plugin.KeyListener;
import com.yc.space.plugin.Plugin;
import com.yc.space.plugin.Renderer;
import com.yc.space.plugin.ScreenListener;
import com.yc.space.plugin.TouchListener;

import java.io.IOException;

public class VirtualDevice implements Plugin {
	/* For visiable surface offset */
	public static int offsetX, offsetY;
	/* For device width and height */
	public static int bitmapWidth, bitmapHeight;
	/**
	 * Ratio of view size to bitmap size per axis, used to map touches down to device pixels and to
	 * stretch the bitmap up.
	 */
	public static float scaleX, scaleY;
	/* The screen image */
	static Bitmap screenBitmap;
	/* The Rect representing device real rectangle */
	public static final Rect screenRect = new Rect();
	/**
	 * Area of the view, in view pixels, that shows the device screen; pointer events outside it
	 * are not forwarded.
	 */
	public static final Rect deviceRect = new Rect();
	/* The paint for drawing the device image */
	static final Paint bitmapPaint = new Paint();
	/* The keys pressed map */
	final static boolean keyPressedState[] = new boolean[0x40];

	/* The Device bridge listener */
	public final DisplayHandler deviceCallback = new DeviceDisplayHandler(this);

	public static final KeyListener keyListener = new KeyDispatcher();
	public static final TouchListener touchListener = new PointerDispatcher();
	public static int lastDirection=-1;//没有方向
	public static boolean scrolling = false;
	public static final GestureListener gestureListener = new GestureDispatcher();
	
	/*----------------------------ScreenListener----------------------------------*/
	public final static ScreenListener screenListener = new ScreenListenerImpl();
	public static float defaultScale = 1f;
	public static Rect srcRect = new Rect();
	public static Rect dstRect = new Rect();

	static void setScreenSize(int width, int height) {
		screenRect.right = width;
		screenRect.bottom = height;
		deviceRect.left = offsetX;
		deviceRect.top = offsetY;
		deviceRect.right = offsetX + width;
		deviceRect.bottom = offsetY + height;
		// E.g. a 240x320 bitmap on a 480x800 display gives scaleX 2.0 and scaleY 2.5.
		scaleX = (float) width / (float) bitmapWidth;
		scaleY = (float) height / (float) bitmapHeight;
		// setScreenSize never turns smoothScale back off, so one non-unit scale leaves filtering
		// on.
		if (scaleX != 1.0f || scaleY != 1.0f) {
			smoothScale = true;
		}
		Log.d("VirtualDevice", "Scale Screen width is " + scaleX
				+ " and height is " + scaleY + ", smooth scale is "
				+ smoothScale);
	}

	/*---------------------------screen renderer---------------------------*/
	public final static Renderer renderer = new ScreenRenderer();

	/* key action names */
	public final static String[] actionNames = new String[] { "DOWN", "UP" };

	public static boolean smoothScale = false;

	/*
	 * 
	 * Implements Plugin methods
	 */
	@Override
	public final void start() throws IOException {
		offsetX = offsetY = 0;
		screenBitmap = NativeDevice.getScreen().getBitmap();		
		bitmapWidth = screenBitmap.getWidth();
		bitmapHeight = screenBitmap.getHeight();
		// This first call, with the bitmap size, sets a scale of 1.0; the call with the display
		// size below then sets the scale actually used.
		setScreenSize(bitmapWidth, bitmapHeight);
		bitmapPaint.setFilterBitmap(true);
		setScreenSize(AppContext.getInstance().getHost().getActivity().getWindowManager().getDefaultDisplay().getWidth(), AppContext.getInstance().getHost().getActivity().getWindowManager().getDefaultDisplay().getHeight());
		InputRegistry.addKeyListener(keyListener);
		// The touch listener is added only when the native device reports pointer support; the
		// gesture listener is added regardless.
		if (NativeDevice.hasPointerEvents())
			InputRegistry.addTouchListener(touchListener);
		InputRegistry.addScreenListener(screenListener);
		InputRegistry.addGestureListener(gestureListener);
		InputRegistry.addRenderer(renderer);
		EventRegistry.addDisplayHandler(deviceCallback);
		Log.d("VirtualDevice",
				"Device properties loading complete . Screen width is "
						+ screenRect.width() + " and height is "
						+ screenRect.height());
	}

	@Override
	public final void stop() {
		// Listeners are dropped by clearing the input registry as a whole, while the display
		// handler is removed on its own.
		InputRegistry.clear();
		EventRegistry.removeDisplayHandler(deviceCallback);
	}

}
