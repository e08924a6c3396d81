/*
 * Returns the fixed FUN_IDS as a fresh list of Integer, so callers may change the list without
 * touching the array.
 */
package com.norlanix.util;

import java.util.ArrayList;

/**
 * The categories of the fun lists (project 10 of tb_type).
 */
public final class CategoryUtil {

	private static final int[] FUN_IDS = { 5, 22, 18, 4, 6 };

	/** 娱乐频道id */
	public static ArrayList getCategoryIds() {
		ArrayList ids = new ArrayList();
		for (int id : FUN_IDS) {
			ids.add(Integer.valueOf(id));
		}
		return ids;
	}
}
