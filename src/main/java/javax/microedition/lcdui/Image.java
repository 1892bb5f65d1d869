/*
 * Holds an Android bitmap as a J2ME image; getGraphics draws into it through a new Canvas on each
 * call.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;

public class Image {
	protected final Bitmap bitmap;

	protected Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Draws into the image; it must be mutable. */
	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap));
	}
}
