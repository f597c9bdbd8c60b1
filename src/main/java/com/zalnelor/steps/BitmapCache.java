/*
 * Holds one shared map from drawable resource id to decoded bitmap, created on the first
 * getInstance call. addBitmap fills the map and getBitmap reads it, returning null for ids never
 * added.
 */
package com.zalnelor.steps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Caches decoded bitmaps by resource id
 */
public class BitmapCache {
	Context context;
	HashMap<Integer, Bitmap> cache;
	static BitmapCache bitmapCache;

	public BitmapCache(Context context) {
		this.context = context;
		cache = new HashMap<Integer, Bitmap>();
	}

	/**
	 * The context from the first call is kept, and contexts passed in later calls are ignored.
	 */
	public static BitmapCache getInstance(Context context) {
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache(context);
		}

		return bitmapCache;
	}

	public Bitmap getBitmap(int resID) {
		if (!cache.containsKey(resID)) {
			return null;
		}

		return cache.get(resID);
	}

	public void addBitmap(int resID, int w, int h) {
		// An id already present is left as it is, so a later call with a different size does not
		// replace it.
		if (!cache.containsKey(resID)) {
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resID);
			bmp = GraphicUtility.getResizedBitmap(bmp, w, h);
			cache.put(resID, bmp);
		}
	}

	public void addBitmap(int resID) {
		if (!cache.containsKey(resID)) {
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resID);
			cache.put(resID, bmp);
		}
	}

	public void addBitmap(int resID, int scale) {
		if (!cache.containsKey(resID)) {
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resID);
			bmp = GraphicUtility.getResizedBitmap(bmp, scale);
			cache.put(resID, bmp);
		}
	}

}
