/*
 * Runs in the background to download the APK into the given directory, writing each chunk to a
 * RandomAccessFile. It reports progress to the service's handler through
 * DownNewApkService.postProgress. When the background step ends, onPostExecute sends code 2 if the
 * whole body was written and code 3 otherwise, with the file path in both cases.
 */
package com.norlanix.mi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.norlanix.util.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DownloadApkTask extends AsyncTask {
	DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	
	String dirPath;
	String fileName;
	Notification notification;
	int notifyId;
	String sizeText;
	float progressUnit;
	Context context;
	Handler handler;
	
	NotificationManager notificationManager;
	
	/**
	 * The params must arrive in the order DownNewApkService passes them: directory, file name,
	 * notification, notification id, size text, bytes per percent, context and handler. Any other
	 * order fails the casts below.
	 */
	private Void doDownload(final Object[] params) {
		dirPath = (String)params[0];
		fileName = (String)params[1];
		notification = (Notification)params[2];
		notifyId = (Integer)params[3];
		sizeText = (String)params[4];
		progressUnit = (Float)params[5];
		context = (Context)params[6];
		handler = (Handler)params[7];
		
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		StorageHelper.createFile(dirPath, fileName);
		
		// The path is built by plain concatenation, so dirPath has to end with its own separator.
		File file = new File(dirPath.concat(fileName));
		RandomAccessFile outputStream = null;
		DefaultHttpClient httpClient = null;
		
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				// An old file is removed first, so fileLength below is always 0 and every download
				// starts from the first byte.
				file.delete();
				file.createNewFile();
			}
			long fileLength = file.length();
			
			outputStream = new RandomAccessFile(file, "rw");
			outputStream.seek(fileLength);	//设置写入开始位置
			
			httpClient = new DefaultHttpClient();
			HttpParams p = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(p, 6000);
			HttpConnectionParams.setSoTimeout(p, 30000);	//设置连接超时和 Socket 超时
			
			HttpGet httpget = new HttpGet("http://download.example:8080/apk/".concat(fileName));
			HttpResponse response = httpClient.execute(httpget);
			
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream input = entity.getContent();
					
					if (null != input) {
						int len = 0;
						long totalLength = 0;	//避免超过int型的界限
						// The buffer holds 1 MiB, but a read may return fewer bytes, so progress
						// reports follow the number of reads rather than megabytes.
						byte[] buffer = new byte[1024*1024];
						while ((len = input.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
							totalLength += len;
							// only every eleventh chunk is reported to the handler
							if (updateCounter < 10) updateCounter++;
							else {
								DownNewApkService.postProgress(handler, totalLength);
								updateCounter = 0;
							}
						}
						input.close();
						done = true;	// the whole body was read and written
						
						httpget.abort();
						httpClient.getConnectionManager().shutdown();	//关闭连接
					}
					
					outputStream.close();
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		
		return null;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		return doDownload(params);
	}
	
	/**
	 * Counts reads since the last progress report; it goes back to 0 each time a report is sent.
	 */
	private int updateCounter = 0;
	/**
	 * Left false by a non-200 status, a missing entity or stream, or an IOException, and each of
	 * these ends in code 3.
	 */
	private boolean done = false;
	
	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		
		//调用 Handler: 2 = downloaded, 3 = failed
		Message msg = handler.obtainMessage();
		msg.what = done ? 2 : 3;
		// DownloadHandler uses this path only for code 2, to open the installer.
		msg.obj = dirPath.concat(fileName);
		handler.sendMessage(msg);
	}
}
