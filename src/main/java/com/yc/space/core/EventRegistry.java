package com.yc.space.core;

import com.yc.space.display.DisplayHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventRegistry {
	/**
	 * Copy-on-write, so a handler may remove itself during a flush; each flush iterates a snapshot
	 * of the list.
	 */
	private static final List<DisplayHandler> displayHandlers = new CopyOnWriteArrayList<DisplayHandler>();

	public static void addDisplayHandler(DisplayHandler handler) {
		displayHandlers.add(handler);
	}

	public static void removeDisplayHandler(DisplayHandler handler) {
		displayHandlers.remove(handler);
	}

	/** Called by the J2ME canvas each time a frame has been painted into the device screen. */
	public static void displayFlushed() {
		for (DisplayHandler handler : displayHandlers) {
			handler.onDisplayFlushed();
		}
	}
}
