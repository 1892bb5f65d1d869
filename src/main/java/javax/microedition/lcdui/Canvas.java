package javax.microedition.lcdui;

import com.yc.space.core.EventRegistry;
import com.yc.space.core.device.NativeDevice;
import com.yc.space.plugin.graphics.image.BitmapImage;

/** A canvas that paints into the device screen; the input methods are called by the device. */
public abstract class Canvas {
	/**
	 * Key codes are the character codes of the keypad keys: digits start at 48 for '0', '*' is 42
	 * and '#' is 35.
	 */
	public static final int KEY_NUM0 = 48;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	/**
	 * Volatile because repaint may run on a different thread from serviceRepaints.
	 */
	private volatile boolean repaintPending;

	protected abstract void paint(Graphics g);

	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void secondPointerPressed(int x, int y) {
	}

	public void secondPointerReleased(int x, int y) {
	}

	public final void repaint() {
		repaintPending = true;
	}

	/** Paints a requested repaint into the screen now, then flushes the frame. */
	public final void serviceRepaints() {
		if (!repaintPending) {
			return;
		}
		// Cleared before painting, so a repaint requested during paint is kept for the next call.
		repaintPending = false;
		BitmapImage screen = NativeDevice.getScreen();
		// Holders of the same lock never see the screen bitmap half painted.
		synchronized (screen) {
			paint(screen.getGraphics());
		}
		// Flushed outside the lock, and only when something was painted.
		EventRegistry.displayFlushed();
	}
}
