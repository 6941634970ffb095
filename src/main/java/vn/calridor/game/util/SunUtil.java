package vn.calridor.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class SunUtil {

	/**
	 * A bitmap read from a resource beside the given class (a name relative to its package),
	 * scaled by the given factor; null when the resource is missing or no image.
	 */
	public static Bitmap getBitmapFromPackage(Class<?> cls, String name, float scale) {
		InputStream is = cls.getResourceAsStream(name);
		if (is == null) {
			return null;
		}
		try {
			Bitmap bm = BitmapFactory.decodeStream(is);
			if (bm == null) {
				return null;
			}
			return Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(bm.getHeight() * scale),
					true);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
