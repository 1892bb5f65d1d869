package com.yc.space.plugin;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Implemented by plugins that paint into the host view.
 */
public interface Renderer {
	/** Draws into the host view; screen is the dirty part of the device screen, or null for all. */
	void draw(Canvas canvas, Rect screen);
}
