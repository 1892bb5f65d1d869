package com.yc.space.plugin;

/**
 * The virtual device's implementation passes the size on to VirtualDevice.setScreenSize.
 */
public interface ScreenListener {
	/** The host view was laid out at a new size, in window pixels. */
	void onSizeChanged(int width, int height);
}
