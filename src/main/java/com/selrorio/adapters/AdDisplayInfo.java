/*
 * Mutable holder grouping one ad's type, icon, title, text, link and id.
 */
package com.selrorio.adapters;

import android.graphics.drawable.Drawable;

final class AdDisplayInfo {
	int type;
	Drawable icon;
	String title;
	String text;
	String url;
	String id;
	
	public AdDisplayInfo() {
	}
}
