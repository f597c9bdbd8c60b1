package com.zalnelor.steps;

import android.graphics.Bitmap;

public class GraphicUtility {

	// Resizes to exactly w by h
	public static Bitmap getResizedBitmap(Bitmap bm, int w, int h) {
		return Bitmap.createScaledBitmap(bm, w, h, true);
	}

	// Multiplies both sides by scale
	public static Bitmap getResizedBitmap(Bitmap bm, int scale) {
		// A scale of 2 turns a 40 by 30 bitmap into 80 by 60.
		return getResizedBitmap(bm, bm.getWidth() * scale, bm.getHeight() * scale);
	}

}
