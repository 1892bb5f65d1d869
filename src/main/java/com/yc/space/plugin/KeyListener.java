/*
 * A plugin contract for taking the host's key events, one call per KeyEvent.
 */
package com.yc.space.plugin;

import android.view.KeyEvent;

public interface KeyListener {
	boolean dispatchKeyEvent(KeyEvent event);
}
