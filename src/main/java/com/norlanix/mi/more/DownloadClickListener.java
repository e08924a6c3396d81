/*
 * Download button handler that closes the dialog, then opens AppPo's URL with an ACTION_VIEW
 * intent from the MorePageItemClickListener's activity.
 */
package com.norlanix.mi.more;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norlanix.mi.po.AppPo;
import com.norlanix.util.ToastHelper;

/** 
 * 下载按钮监听.
 */
final class DownloadClickListener implements android.content.DialogInterface.OnClickListener {

	private final MorePageItemClickListener itemListener;
	private final AppPo appPo;

	DownloadClickListener(MorePageItemClickListener itemListener, AppPo appPo) {
		this.itemListener = itemListener;
		this.appPo = appPo;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		d.dismiss();
		String downloadUrl = appPo.getAppUrl();
		
		// Uses the activity field of MorePageItemClickListener, which is visible within the
		// package.
		Activity activity = itemListener.activity;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(downloadUrl));
			// Request code 0 is passed to startActivityForResult.
			activity.startActivityForResult(i, 0);
		} catch (ActivityNotFoundException e) {
			// No installed app handles the VIEW intent for this URI, so only a toast is shown.
			ToastHelper.showToast(activity,
					"您没有安装浏览器,不能下载");
		}
	}
	
}
