/*
 * Holds a Hashtable and a ReferenceQueue for soft-reference caching, plus a static instance field.
 */
package com.norlanix.util;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public final class SoftCache {
	public static SoftCache instance;
	public Hashtable entries;
	public ReferenceQueue queue;
	public SoftCache(){
		entries= new Hashtable();
		queue = new ReferenceQueue();
	}
}
