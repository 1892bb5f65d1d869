package com.yc.space.display;

/**
 * Implemented by the virtual device, which turns each flush into a redraw request for the host
 * view.
 */
public interface DisplayHandler {
	/** The game has flushed a frame into the device screen. */
	void onDisplayFlushed();
}
