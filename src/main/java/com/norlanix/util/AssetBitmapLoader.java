/*
 * Opens a file from the app's assets through the context's AssetManager and decodes it into a
 * Bitmap, closing the stream afterward; a failure to open the asset surfaces as IOException.
 */
package com.norlanix.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class AssetBitmapLoader {
	/**
	 * 从Assets目录加载位图文件
	 * @param assetFileName 位图文件
	 * @param context 当前上下文
	 * @return 位图文件
	 */
	public static Bitmap loadAssetBitmap(String assetFileName,Context context) throws IOException{
		AssetManager am=context.getAssets();
    	InputStream is = am.open(assetFileName);
    	// BitmapFactory returns null rather than throwing when the bytes cannot be decoded, so
    	// callers may receive null.
    	Bitmap bitmap = BitmapFactory.decodeStream(is);
    	is.close();
    	return bitmap;
	}
}
