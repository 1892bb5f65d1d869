package com.yc.space.plugin;

import android.view.MotionEvent;

public interface GestureListener {
	/** Called on each touch event, before the gesture detector sees it. */
	boolean onTouch(MotionEvent event);

	/**
	 * The distances are since the previous onScroll call, not from e1 to e2, as Android's gesture
	 * detector reports them.
	 */
	boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
