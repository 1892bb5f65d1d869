/*
 * The lifecycle of a plugin: start may fail with an IOException, and stop ends it.
 */
package com.yc.space.plugin;

import java.io.IOException;

public interface Plugin {
	void start() throws IOException;

	void stop();
}
