/*
 * Forwards physical key events to the native device, keeping a pressed flag per mapped key code so
 * that a DOWN on a key already down becomes a repeat. Releases are deferred: an UP only records
 * its code and time. KeyReleaseThread, started on the first event, sends the release once 120 ms
 * pass with no newer UP, sharing keyPressedState and the two volatile fields with this class.
 */
package com.yc.space.plugin.virtualdevice;

import android.util.Log;
import android.view.KeyEvent;

import com.yc.space.core.YCActivity;
import com.yc.space.core.device.NativeDevice;
import com.yc.space.plugin.KeyListener;

final class KeyDispatcher implements KeyListener {

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if(!releaseThread.isAlive()) {
			releaseThread.start();
			Log.d("VirtualDevice", "Dispatch physical key state daemon thread start.");
		}
		boolean consume = false;
		int eventType = event.getAction();
		// Back is handled by the current activity and never reaches the native device; with no
		// current activity it falls through to the mapping below.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& YCActivity.current != null) {
			((YCActivity)YCActivity.current).handleBackKey();
			consume = true;
		} else {
			int keyCode = NativeDevice.mapKeyCode(event
					.getKeyCode());
			long eventTime = event.getEventTime();
			int absKeyCode = Math.abs(keyCode);
			// A mapped code of 0 is ignored, and the absolute value indexes the 64-entry
			// keyPressedState, so only codes from -63 to 63 are handled.
			if (keyCode != 0 && absKeyCode < VirtualDevice.keyPressedState.length) {
				switch (eventType) {
					case KeyEvent.ACTION_DOWN:
						if (VirtualDevice.keyPressedState[absKeyCode])
						{
							if (NativeDevice.hasRepeatEvents())
							{	NativeDevice.keyRepeated(keyCode);
								Log.d("VirtualDevice",
							"Dispatch physical key event type: REPEAT [" + keyCode + "]");}
						}
						else {
							VirtualDevice.keyPressedState[absKeyCode] = true;
							NativeDevice.keyPressed(keyCode);
							Log
									.d("VirtualDevice",
											"Dispatch physical key event type: DOWN ["
													+ keyCode + "]");
						}
						consume = true;
						break;
					case KeyEvent.ACTION_UP:
						// the release is sent later by the release thread; an earlier key still
						// waiting for its release is released now, before its code is overwritten
						if (lastKeyCode != keyCode && lastKeyCode != 0
								&& VirtualDevice.keyPressedState[Math.abs(lastKeyCode)]) {
							NativeDevice.keyReleased(lastKeyCode);
							VirtualDevice.keyPressedState[Math.abs(lastKeyCode)] = false;
						}
						lastKeyTime = eventTime;
						lastKeyCode = keyCode;
						consume = true;
						break;
					// Other actions are logged and left unconsumed.
					default:
						Log.d("VirtualDevice", "Unkown key event type:"
								+ eventType + "[" + keyCode + "]");
						break;
				}
			}
		}
		return consume;
	}
	/**
	 * Written by the input thread and read by the release thread, so volatile.
	 */
	volatile int lastKeyCode = 0;
	/**
	 * Event time of the latest UP, on the uptime clock that the release thread compares it
	 * against.
	 */
	volatile long lastKeyTime = 0;
	private final Thread releaseThread = new KeyReleaseThread(this);
}
