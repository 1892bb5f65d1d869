/*
 * Draws the native screen bitmap onto the host canvas at the current offset, scaled to
 * VirtualDevice.screenRect. When a dirty region is given in device coordinates, the drawing is
 * clipped to it.
 */
package com.yc.space.plugin.virtualdevice;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.yc.space.plugin.Renderer;

final class ScreenRenderer implements Renderer {
	private final Rect clipRect = new Rect();

	@Override
	public final void draw(Canvas canvas, Rect screen) {
		if(VirtualDevice.screenBitmap != null) {
			canvas.save();
			canvas.translate(VirtualDevice.offsetX, VirtualDevice.offsetY);
			if(screen != null) {
				// The region is scaled into view pixels before clipping, e.g. a right edge of 120
				// with scaleX 2.0 clips at 240, measured from the offset set by translate.
				clipRect.left = (int) (screen.left * VirtualDevice.scaleX);
				clipRect.top = (int) (screen.top * VirtualDevice.scaleY);
				clipRect.right = (int) (screen.right * VirtualDevice.scaleX);
				clipRect.bottom = (int) (screen.bottom * VirtualDevice.scaleY);
				canvas.clipRect(clipRect);
			}			
			if(VirtualDevice.scaleX == 1.0f && VirtualDevice.scaleY == 1.0f) {
				canvas.drawBitmap(VirtualDevice.screenBitmap, 0, 0, null);
			} else {
				canvas.drawBitmap(VirtualDevice.screenBitmap, null, VirtualDevice.screenRect,
						VirtualDevice.smoothScale ? VirtualDevice.bitmapPaint : null);
			}
			canvas.restore();
		}
	}
}
