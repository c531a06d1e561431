package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.graphics.Bitmap;

/**
 * The category chosen on the category screen (2 age stickers, 3 wrinkles), read by the crop screen,
 * and the exact-size scaling that the crop uses.
 */
public class Will_Soft_CameraUtils {
	public static int int_category_num;

	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}
}
