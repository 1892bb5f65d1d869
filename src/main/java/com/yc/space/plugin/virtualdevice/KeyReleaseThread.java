package com.yc.space.plugin.virtualdevice;

import android.os.SystemClock;
import android.util.Log;

import com.yc.space.core.device.NativeDevice;

/**
 * Polls every 40 ms and sends the release once at least 120 ms have passed since the last UP, so
 * release lags by up to about 160 ms.
 */
final class KeyReleaseThread extends Thread {
	final KeyDispatcher dispatcher;

	KeyReleaseThread(KeyDispatcher keyDispatcher) {
		dispatcher = keyDispatcher;
	}

	@Override
	public final void run() {
		while (true) {
			// Only the most recent UP is tracked; KeyDispatcher releases an earlier key before
			// overwriting its UP.
			if (VirtualDevice.keyPressedState[Math.abs(dispatcher.lastKeyCode)]
					&& dispatcher.lastKeyCode != 0) {
				long time = SystemClock.uptimeMillis()
						- dispatcher.lastKeyTime;
				if (time >= 120) {
					NativeDevice.keyReleased(dispatcher.lastKeyCode);
					Log
							.d("VirtualDevice",
									"Dispatch physical key event type: UP ["
                                            + dispatcher.lastKeyCode + "]");
					// Clearing the flag stops repeated release calls for the same key.
					VirtualDevice.keyPressedState[Math
							.abs(dispatcher.lastKeyCode)] = false;
				}
			}
			// check for every 40ms
			SystemClock.sleep(40);
		}
	}

}
