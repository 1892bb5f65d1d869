package javax.microedition.midlet;

/** The application the host starts and destroys. */
public abstract class MIDlet {
	public abstract void startApp();

	/**
	 * When unconditional is true, the app must shut down and cannot refuse.
	 */
	public abstract void destroyApp(boolean unconditional);
}
