/*
 * A plugin contract for taking the host's touch events, one call per MotionEvent.
 */
package com.yc.space.plugin;

import android.view.MotionEvent;

public interface TouchListener {
	boolean dispatchTouchEvent(MotionEvent event);
}
