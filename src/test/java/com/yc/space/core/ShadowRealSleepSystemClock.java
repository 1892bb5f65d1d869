package com.yc.space.core;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep moves the simulated clock at once, so the device's key release
 * thread, which polls with it, would spin and race the clock ahead of the main looper; here it
 * waits in real time, and only the test moves the clock.
 */
@Implements(SystemClock.class)
public class ShadowRealSleepSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Thread.sleep clears the interrupt flag when it throws, so it is set again for the
			// polling thread to see.
			Thread.currentThread().interrupt();
		}
	}
}
