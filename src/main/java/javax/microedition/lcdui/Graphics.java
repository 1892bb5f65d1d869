/*
 * Each call sets the paint colour and draws on the wrapped Android canvas at once. Positions are
 * first moved by the anchor bits, through left and top. The clip is one saved canvas layer over
 * the state the canvas had at construction. Region drawing rotates and mirrors about the centre of
 * the target box inside its own save and restore.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nokia.mid.ui.DirectGraphics;

/** J2ME drawing over an android.graphics.Canvas. */
public class Graphics implements DirectGraphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int RIGHT = 8;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;
	/* Per transform (TRANS_NONE 0 to TRANS_MIRROR_ROT90 7): the rotation after an optional mirror */
	private static final int[] ROTATION = { 0, 180, 0, 180, 270, 90, 270, 90 };
	/**
	 * Whether the source is flipped horizontally before it is rotated, indexed the same way as
	 * ROTATION.
	 */
	private static final boolean[] MIRROR = { false, true, true, false, true, false, false, true };

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	/**
	 * The save count at construction; setClip restores to it, so clips replace each other rather
	 * than nest.
	 */
	private final int unclipped;
	private int color = 0xFF000000;

	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		unclipped = canvas.save();
	}

	public void setColor(int rgb) {
		// Forces full opacity, so a J2ME RGB value never draws transparent: 0x336699 becomes
		// 0xFF336699.
		color = 0xFF000000 | rgb;
	}

	public void setClip(int x, int y, int width, int height) {
		// Dropping the previous clip layer first makes clipRect replace the old clip instead of
		// intersecting with it.
		canvas.restoreToCount(unclipped);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setColor(color);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setColor(color);
		// The half-pixel shift puts the line on pixel centres, so it lands on the intended pixels.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	@Override
	public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
		Path path = new Path();
		path.moveTo(xPoints[xOffset], yPoints[yOffset]);
		for (int i = 1; i < nPoints; i++) {
			path.lineTo(xPoints[xOffset + i], yPoints[yOffset + i]);
		}
		// Uses argbColor as given, alpha included, and leaves the color field as it was for later
		// calls.
		paint.setColor(argbColor);
		canvas.drawPath(path, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Font font = Font.getDefaultFont();
		font.paint.setColor(color);
		float ascent = font.paint.getFontMetricsInt().ascent;
		// Without BASELINE, the anchored top minus the negative ascent gives the baseline: a top
		// of 10 and an ascent of -15 give 25.
		float baseline = (anchor & BASELINE) != 0 ? y : top(y, font.getHeight(), anchor) - ascent;
		canvas.drawText(str, left(x, font.stringWidth(str), anchor), baseline, font.paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, left(x, img.getWidth(), anchor), top(y, img.getHeight(), anchor), null);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int x, int y,
			int anchor) {
		// Quarter turns (90 and 270) swap the width and height of the drawn area.
		boolean turned = ROTATION[transform] % 180 != 0;
		int w = turned ? height : width;
		int h = turned ? width : height;
		canvas.save();
		// Moves to the centre of the anchored destination box, so the rotation and mirror below
		// turn about that centre.
		canvas.translate(left(x, w, anchor) + w / 2f, top(y, h, anchor) + h / 2f);
		canvas.rotate(ROTATION[transform]);
		if (MIRROR[transform]) {
			canvas.scale(-1, 1);
		}
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new RectF(-width / 2f, -height / 2f, width / 2f, height / 2f), null);
		canvas.restore();
	}

	private static int left(int x, int width, int anchor) {
		// HCENTER wins over RIGHT: width 20 at x 100 gives 90 when centred and 80 when
		// right-anchored.
		return (anchor & HCENTER) != 0 ? x - width / 2 : (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int top(int y, int height, int anchor) {
		return (anchor & VCENTER) != 0 ? y - height / 2 : (anchor & BOTTOM) != 0 ? y - height : y;
	}
}
