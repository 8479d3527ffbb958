/*
 * Caches bitmaps in one process-wide map of soft references, keyed by a resource id as a string or
 * by a key the caller picks. init must supply the Resources before get decodes anything, and the
 * map is created by the first instance call. get decodes on a miss, or when the garbage collector
 * has cleared the reference, and stores the new bitmap so later calls reuse it.
 */
package com.fenvelin.old.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache {
	
	private static final int INIT_SIZE = 10;
	
	/**
	 * Static, so the map built by the private constructor is shared by every caller of instance.
	 */
	private static ConcurrentHashMap<String,SoftReference<Bitmap>> bitmaps;
	private static Resources resources;

	private static BitmapCache insatnce;

	private BitmapCache() {
		bitmaps = new ConcurrentHashMap<String, SoftReference<Bitmap>>(INIT_SIZE);
	}
	
	public static void init(Resources res) {
		resources = res;
	}

	public static BitmapCache instance() {
		if (insatnce == null) {
			insatnce = new BitmapCache();
		}
		return insatnce;
	}

	public Bitmap get(int rid) {

		synchronized (bitmaps) {
			// Ids are stored under their decimal string, so put("42", b) and get(42) use the same
			// slot.
			String key = String.valueOf(rid);
			SoftReference<Bitmap> drawableReference = bitmaps.get(key);
			Bitmap result = null;
			if (drawableReference == null) {
				result = BitmapFactory.decodeResource(resources, rid);
				bitmaps.put(key, new SoftReference<Bitmap>(result));
			} else {
				result = drawableReference.get();
				// A cleared soft reference reads as null, so the bitmap is decoded again and a
				// fresh reference replaces the stale one.
				if (result == null) {
					result = BitmapFactory.decodeResource(resources, rid);
					bitmaps.remove(key);
					bitmaps.put(key, new SoftReference<Bitmap>(result));
				}
			}
			return result;
		}
	}

	public void put(String key, Bitmap bitmap) {
		synchronized (bitmaps) {
			SoftReference<Bitmap> drawableReference = bitmaps.get(key);
			if (drawableReference != null) {
				bitmaps.remove(key);
			}
			bitmaps.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}
}
