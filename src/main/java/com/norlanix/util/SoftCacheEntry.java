/*
 * A SoftReference carrying an Integer key, read through static getKey; its constructor refers to
 * no object.
 */
package com.norlanix.util;

import java.lang.ref.SoftReference;

public final class SoftCacheEntry extends SoftReference {
	private Integer key;
	public static Integer getKey(SoftCacheEntry entry){
		return entry.key;
	}
	protected SoftCacheEntry(){
		super(null);
	}
}
