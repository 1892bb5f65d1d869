/*
 * Wraps an Android Bitmap as a J2ME Image and hands that bitmap back to callers.
 */
package com.yc.space.plugin.graphics.image;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

public class BitmapImage extends Image {

	public BitmapImage(Bitmap bitmap) {
		super(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
