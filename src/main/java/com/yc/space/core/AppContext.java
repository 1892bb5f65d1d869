/*
 * One process-wide holder of the host activity. The activity stores itself in onCreate, and asset
 * and audio code fetch it from here.
 */
package com.yc.space.core;

public final class AppContext {
	private static final AppContext instance = new AppContext();
	private YCActivity host;

	public static AppContext getInstance() {
		return instance;
	}

	public YCActivity getHost() {
		return host;
	}

	void setHost(YCActivity activity) {
		host = activity;
	}
}
