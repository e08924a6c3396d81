/*
 * Downloads a newer APK for a given version code and hands it to the package installer. onStart
 * picks a storage directory. On a worker thread it then sends a GET only to read the
 * Content-Length, posts an ongoing notification with a progress bar, and starts DownloadApkTask to
 * fetch the file. Progress and the final result come back as messages to the DownloadHandler built
 * with this service. That handler reads the notification, size text, bytes-per-percent unit and
 * formatter kept in these fields. Without storage the service posts a one-off notification and
 * stops itself.
 */
package com.norlanix.mi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.norlanix.mi.R;
import com.norlanix.mi.broadcastreceiver.CloseNotificationReceiver;
import com.norlanix.util.ResourceConstants;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.ToastHelper;

import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownNewApkService extends Service implements ResourceConstants {
	/**
	 * Created while the service is constructed on the main thread, so its messages run there; the
	 * size thread and DownloadApkTask both post to it.
	 */
	Handler handler = new DownloadHandler(this);
	
	/**
	 * Bytes per percent of the file, set once the size is known; DownloadHandler divides the bytes
	 * received by it.
	 */
	float progressUnit = 0; 
	long fileSize = 0;  
	/**
	 * Total size in megabytes with one decimal, e.g. "5.0", shown as the right side of the
	 * progress text.
	 */
	String sizeText = "";
	String savePath;
	String fileName;
	/**
	 * Shared with DownloadHandler so both sides of a text such as "2.5MB/5.0MB" use the same
	 * one-decimal format.
	 */
	DecimalFormat df= new DecimalFormat("#0.0");   
	
	NotificationManager notificationManager;
    Notification notification;
    RemoteViews remoteViews;

	/**
	 * Sends message code 1, which DownloadHandler treats as progress; the object is the byte count
	 * so far, read back there through toString.
	 */
	public static void postProgress(final Handler handler, final Object progress) {
		final Message message = handler.obtainMessage(1);
		message.obj = progress;
		handler.sendMessage(message);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DownNewApkService", "onCreate.......");
	}

	@Override
	public void onDestroy() {
		Log.i("DownNewApkService", "onDestroy.......");
		super.onDestroy();
	}
	
	/**
	 * The default implementation calls onStart with the same intent, so the download logic below
	 * runs on each start request.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("DownNewApkService", "onStartCommand.......");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("DownNewApkService", "onStart.......");
		super.onStart(intent, startId);
		
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A sticky restart after the system killed the service brings a null intent.
		if (intent != null && intent.hasExtra("versioncode")) {
			
			int versionCode = intent.getIntExtra("versioncode", 0);
			// Only a positive version code starts a download; a zero value, the default for the
			// lookup, does nothing.
			if (versionCode > 0) {
				//先下载到sd卡，然后提示安装，在回调函数里实现安装
				savePath = StorageHelper.getStorageDir(this, "没有SD卡, 不能下载新版本的"+getString(R.string.app_name));
				if (null != savePath) {
					// Version code 12, for example, gives MoreInteresting_12.apk, the name that
					// both the download URL and the saved file use.
					fileName = "MoreInteresting_".concat(String.valueOf(versionCode)).concat(".apk");
					// The size request blocks, so it and what follows run on a worker thread; the
					// failure toast goes back to the main thread through the handler.
					final Runnable failToast = new Runnable() {
						public void run() {
							ToastHelper.showToast(DownNewApkService.this, "下载新版本的"+getString(R.string.app_name)+"失败! ");
						}
					};
					new Thread() { public void run() {
					try {
						Log.i("DownNewApkService", "apk path.." + "http://download.example:8080/apk/".concat(fileName));
						String apkUrl = "http://download.example:8080/apk/".concat(fileName);
						
						DefaultHttpClient httpClient = new DefaultHttpClient();
						HttpParams params = httpClient.getParams();
						HttpConnectionParams.setConnectionTimeout(params, 6000);
						HttpConnectionParams.setSoTimeout(params, 30000);		//设置连接超时和 Socket 超时
						
						HttpGet httpget = new HttpGet(apkUrl);
						HttpResponse response = httpClient.execute(httpget);
						
			            // Stays 0 for a non-200 status or a missing entity, and HttpEntity reports
			            // a negative length when the server gives none; every one of these cases
			            // ends in the failure toast below.
			            long length = 0;
			            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
			            	HttpEntity entity = response.getEntity();
			            	if (null != entity) {
			                    length = entity.getContentLength();
			                }
			            }
			            
			            // Only the headers are needed, so the body is dropped unread by aborting
			            // before the connection manager is shut down.
			            httpget.abort();
						httpClient.getConnectionManager().shutdown();	//关闭连接
						
						fileSize = length;
						// Bytes to megabytes, e.g. 5,242,880 / 1,048,576 = 5.0.
						sizeText = df.format(fileSize / (1024 * 1024.0));
						Log.i("DownNewApkService", "fileSize......." + fileSize);
						
						if (fileSize > 0) {
							// The division is done on longs before widening, so the remainder is
							// dropped: 5,242,880 / 100 gives 52,428.0 bytes per percent.
							progressUnit = fileSize / 100;
						    Log.i("DownNewApkService", "progress_unit......." + progressUnit);
						    
						    String notifyText = "正在下载 ".concat(getString(R.string.app_name));
						    notification = new Notification(R.drawable.icon, notifyText, System.currentTimeMillis());
							notification.flags = Notification.FLAG_ONGOING_EVENT;		//设置通知 正在进行，系统禁止用户通过 "清空全部通知消息" 按钮来清空该类的通知。
							
							remoteViews = new RemoteViews(getPackageName(), R.layout.versionupdate);
					        remoteViews.setTextViewText(R.id.versionupdate_title, notifyText);
					        remoteViews.setTextViewText(R.id.versionupdate_processtext, "0MB/"+sizeText+"MB(0%)");
					        remoteViews.setProgressBar(R.id.versionupdate_processbar, 100, 0, false);
					        notification.contentView = remoteViews;
							notification.contentIntent = PendingIntent.getActivity(DownNewApkService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT); //点击不执行任何动作
							// DownloadHandler updates and cancels this notification under the same
							// R.string.downnewapk_notifyId id.
							notificationManager.notify(R.string.downnewapk_notifyId, notification);
							//----------------------下载文件---------------------------------
							new DownloadApkTask().execute(savePath.concat(APK_DIR), fileName, notification, R.string.downnewapk_notifyId, sizeText, progressUnit, DownNewApkService.this, handler);
							//----------------------下载文件---------------------------------
						}
						else {
							handler.post(failToast);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(failToast);
					}
					} }.start();
				} else {
					notification = new Notification(R.drawable.icon, null, System.currentTimeMillis());
					Intent closeIntent = new Intent(DownNewApkService.this, CloseNotificationReceiver.class);
					// The broadcast carries the same id that the notification below is posted
					// under, in the extra "notification_id".
					closeIntent.putExtra("notification_id", R.string.downnewapk_notdown_notifyId);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(DownNewApkService.this, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(DownNewApkService.this, getString(R.string.app_name), "没有SD卡, 不能下载新版本! ", pendingIntent);
					
					notificationManager.notify(R.string.downnewapk_notdown_notifyId, notification);
					// No download can happen without storage, so the service stops right after
					// notifying.
					stopSelf();
				}
			}
		}
		
	}

}
