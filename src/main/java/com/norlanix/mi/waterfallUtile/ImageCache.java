/*
 * Holds one shared Hashtable from image URL to SoftBitmapRef, created lazily by ImageLoadTask
 * through the static instance field.
 */
package com.norlanix.mi.waterfallUtile;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

/**
 * Image cache 
 * 
 * 
 */
public final class ImageCache {
	@SuppressWarnings("rawtypes")
	Hashtable cache;
	private ReferenceQueue refQueue;
	static ImageCache instance;

	ImageCache() {
		cache = new Hashtable();
		refQueue = new ReferenceQueue();
	}
}
