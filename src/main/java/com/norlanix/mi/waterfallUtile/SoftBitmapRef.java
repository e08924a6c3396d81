package com.norlanix.mi.waterfallUtile;

import java.lang.ref.SoftReference;

/**
 * Bitmap reference for soft cache
 * 
 * @see SoftReference
 * 
 */
@SuppressWarnings("rawtypes")
final class SoftBitmapRef extends SoftReference {

	/**
	 * Constructor
	 */
	protected SoftBitmapRef() {
		// The referent is null, so get() on this reference returns null.
		super(null);
	}

}
