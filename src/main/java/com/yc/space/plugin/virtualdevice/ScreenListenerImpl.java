/*
 * Passes each new size of the host view, in window pixels, on to VirtualDevice.setScreenSize.
 */
package com.yc.space.plugin.virtualdevice;

import com.yc.space.plugin.ScreenListener;

final class ScreenListenerImpl implements ScreenListener {

	@Override
	public final void onSizeChanged(int width, int height) {
		VirtualDevice.setScreenSize(width, height);
	}
}
