package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.graphics.Bitmap;

public class Will_Soft_Utility {

	/** Scales the image so that its longer side is maxSize, keeping the aspect ratio. */
	public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		if (width > height) {
			height = Math.max(1, height * maxSize / width);
			width = maxSize;
		} else {
			width = Math.max(1, width * maxSize / height);
			height = maxSize;
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/** Cuts away the fully transparent rows and columns around the picture. */
	public static Bitmap TrimBitmap(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = width, top = height, right = -1, bottom = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((pixels[y * width + x] >>> 24) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return bmp;
		}
		return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
	}
}
