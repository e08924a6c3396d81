/*
 * Bundles the URL and target width for one ImageLoadTask.
 */
package com.norlanix.mi.waterfallUtile;

import android.content.res.AssetManager;

/**
 * Image Bundle request
 * 
 * 
 */
public final class ImageRequest {

	public String url;

	AssetManager assets;
	
	public int targetWidth;
	
}
