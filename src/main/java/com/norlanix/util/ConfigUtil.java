/*
 * Offers a connectivity check on the active network and a blocking HTTP GET that saves the reply
 * body through StorageHelper.saveFile.
 */
package com.norlanix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * Network state and file download.
 */
public final class ConfigUtil {

	/** Whether the active network is connected. */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Downloads url into localDir + fileName (the directories are created); throws when the server
	 * does not answer 200 or the file cannot be written.
	 */
	public static void downloadFile(String url, String localDir, String fileName) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// Connecting may take up to 6 seconds and each read may wait up to 30 before the client
		// throws.
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			if (200 != response.getStatusLine().getStatusCode() || entity == null) {
				throw new IOException("download failed: " + response.getStatusLine() + " " + url);
			}
			// The whole body is read into memory before it is written, so a large file needs as
			// much heap.
			byte[] data = IOUtils.toByteArray(entity.getContent());
			// An empty string from saveFile is taken as a failed write.
			if ("".equals(StorageHelper.saveFile(data, localDir, fileName))) {
				throw new IOException("cannot write " + localDir + fileName);
			}
		} finally {
			// finally runs on success and on every throw, so the connection manager is always shut
			// down.
			client.getConnectionManager().shutdown();
		}
	}
}
