package com.yc.space.plugin.virtualdevice;

import com.yc.space.core.AppContext;
import com.yc.space.display.DisplayHandler;

/**
 * Asks the host view to redraw once per flushed frame and never draws anything itself.
 */
final class DeviceDisplayHandler implements DisplayHandler {
	final VirtualDevice device;

	DeviceDisplayHandler(VirtualDevice virtualDevice) {
		device = virtualDevice;
	}

	@Override
	public final void onDisplayFlushed() {
		// Frames are flushed on the game thread; the host view is redrawn on its own thread.
		AppContext.getInstance().getHost().getView().postInvalidate();
	}
}
