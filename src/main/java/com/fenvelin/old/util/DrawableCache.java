/*
 * Caches Drawables loaded from resources in one process-wide map of soft references, keyed by a
 * resource id as a string or by a key the caller picks. init must supply the Resources before get
 * loads anything, and the map is created by the first instance call. get loads on a miss, or when
 * the garbage collector has cleared the reference, and stores the result for reuse.
 */
package com.fenvelin.old.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class DrawableCache {
	
	private static final int INIT_SIZE = 10;
	
	/**
	 * Static, so the map built by the private constructor is shared by every caller of instance.
	 */
	private static ConcurrentHashMap<String,SoftReference<Drawable>> drawables;
	private static Resources resources;

	private static DrawableCache insatnce;

	private DrawableCache() {
		drawables = new ConcurrentHashMap<String, SoftReference<Drawable>>(INIT_SIZE);
	}
	
	public static void init(Resources res) {
		resources = res;
	}

	public static DrawableCache instance() {
		if (insatnce == null) {
			insatnce = new DrawableCache();
		}
		return insatnce;
	}

	public Drawable get(int rid) {
		synchronized (drawables) {
			// Ids are stored under their decimal string, so put("42", d) and get(42) share one
			// slot.
			String key = String.valueOf(rid);
			SoftReference<Drawable> drawableReference = drawables.get(key);
			Drawable result = null;
			if (drawableReference == null) {
				result = resources.getDrawable(rid);
				drawables.put(key, new SoftReference<Drawable>(result));
			} else {
				result = drawableReference.get();
				// A cleared soft reference reads as null, so the drawable is loaded again and a
				// fresh reference replaces the stale one.
				if (result == null) {
					result = resources.getDrawable(rid);
					drawables.remove(key);
					drawables.put(key, new SoftReference<Drawable>(result));
				}
			}
			return result;
		}
	}

	/**
	 * Replaces any existing entry for the key with a new soft reference.
	 */
	public void put(String key, Drawable drawable) {
		synchronized (drawables) {
			SoftReference<Drawable> drawableReference = drawables.get(key);
			if (drawableReference != null) {
				drawables.remove(key);
			}
			drawables.put(key, new SoftReference<Drawable>(drawable));
		}
	}
}
