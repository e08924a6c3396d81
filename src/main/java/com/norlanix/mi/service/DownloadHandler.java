/*
 * Handles the download's messages on the service's thread. Code 1 refreshes the notification's bar
 * and text. Code 2 cancels the notification and opens the saved APK in the package installer. Code
 * 3 cancels it and shows a failure toast. Codes 2 and 3 both stop the service.
 */
package com.norlanix.mi.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlanix.mi.R;
import com.norlanix.util.ToastHelper;

final class DownloadHandler extends Handler {
	final DownNewApkService service;
	
	DownloadHandler(final DownNewApkService service) {
		this.service = service;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (1 == msg.what) {
			
			long downloaded = Long.parseLong(msg.obj.toString());
			
			// Bytes received over bytes per percent, e.g. 2,621,440 / 52,428 ≈ 50.0, which shows
			// as 50% after truncation to int.
			float percent = downloaded / service.progressUnit;
			Log.i("DownNewApkService", "curProcess ....." + percent);

			service.notification.contentView.setProgressBar(R.id.versionupdate_processbar, 100, (int)percent, false);
			service.notification.contentView.setTextViewText(R.id.versionupdate_processtext, service.df.format(downloaded / (1024 * 1024.0))+"MB/"+service.sizeText+"MB("+(int)percent+"%)");
			service.notificationManager.notify(R.string.downnewapk_notifyId, service.notification);
			
		}
		else if (2 == msg.what) {
			Log.i("DownNewApkService", "MESSAGE_DOWNCOMPLETE ....." + msg.obj.toString());
			
			service.notificationManager.cancel(R.string.downnewapk_notifyId);
			//提示是否安装
			String apkPath = msg.obj.toString();
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// DownloadTask sends a plain file path, so it is turned into a file URI and given the
			// APK MIME type here.
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			service.startActivity(intent);
			
			service.stopSelf();
		}
		else if (3 == msg.what) {
			service.notificationManager.cancel(R.string.downnewapk_notifyId);
			ToastHelper.showToast(service, "下载新版本的"+service.getString(R.string.app_name)+"失败! ");
			service.stopSelf();
		}
	}
}
