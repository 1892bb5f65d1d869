package yc.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yc.space.core.AppContext;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {

	/** The asset path + ".png", or null when there is none. */
	public static Bitmap load(String path) {
		// Also returns null when the stream does not decode, since BitmapFactory returns null in
		// that case.
		try (InputStream in = AppContext.getInstance().getHost().getAssets().open(path + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
