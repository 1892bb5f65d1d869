/*
 * One shared anti-aliased font of text size 16, whose Paint both measures text and draws it.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public final class Font {
	private static final Font defaultFont = new Font(16);
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int size) {
		paint.setTextSize(size);
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}

	public int getHeight() {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Ascent is negative, above the baseline, so an ascent of -15 and a descent of 4 give a
		// height of 19.
		return metrics.descent - metrics.ascent;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
