package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public final class Display {
	/**
	 * There is one Display for every MIDlet, and getDisplay ignores its argument.
	 */
	private static final Display display = new Display();
	/** The canvas on show, which the device's input goes to. */
	public static volatile Canvas current;

	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	public void setCurrent(Canvas canvas) {
		current = canvas;
	}
}
