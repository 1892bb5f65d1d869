package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectUtils {
	/** The runtime's Graphics does the direct drawing itself. */
	public static DirectGraphics getDirectGraphics(Graphics g) {
		// This compiles only because the runtime's Graphics implements DirectGraphics.
		return g;
	}
}
