package javax.microedition.lcdui;

import com.yc.space.core.device.NativeDevice;
import com.yc.space.plugin.virtualdevice.VirtualDevice;

/**
 * The on-screen direction pad: a swipe or a tap in its centre zone, the middle of the screen,
 * presses a direction key that stays pressed until the finger is lifted.
 */
public final class TouchHandle {
	/** A direction is held. */
	public static boolean downcontor;
	/* The centre zone in device coordinates */
	private static final int CENTER_LEFT = 150, CENTER_TOP = 90, CENTER_RIGHT = 450, CENTER_BOTTOM = 270;
	/* The last touch in device coordinates */
	private static int pressX = -1, pressY = -1;

	/** x and y are window coordinates, as a gesture gives them. */
	public static boolean isPointInCenter(int x, int y) {
		// Undoes the device-to-window mapping: window x 450 with an offset of 150 and a scale of 2
		// gives device x 150.
		return inCenter((int) ((x - VirtualDevice.offsetX) / VirtualDevice.scaleX),
				(int) ((y - VirtualDevice.offsetY) / VirtualDevice.scaleY));
	}

	private static boolean inCenter(int x, int y) {
		// The left and top edges are inclusive; the right and bottom edges are exclusive.
		return x >= CENTER_LEFT && x < CENTER_RIGHT && y >= CENTER_TOP && y < CENTER_BOTTOM;
	}

	/** Records a touch, in device coordinates. */
	public static void pointpress(int x, int y) {
		pressX = x;
		pressY = y;
	}

	/** Presses direction dir (a key code, -1 for none) when the last touch is in the centre zone. */
	public static void startHandleKeyBoard(int dir) {
		// Only one direction is held at a time; further directions are ignored while downcontor is
		// set. Before any touch, pressX of -1 lies outside the zone, so nothing is pressed.
		if (dir != -1 && !downcontor && inCenter(pressX, pressY)) {
			downcontor = true;
			NativeDevice.keyPressed(dir);
		}
	}
}
