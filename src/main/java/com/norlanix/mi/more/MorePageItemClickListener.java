/*
 * Opens a dialog for the recommended app tapped on one page of the app grid. The dialog shows the
 * app's version, size, author and description, with one button to download it and one to close the
 * dialog.
 */
package com.norlanix.mi.more;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.po.AppPo;

/** 
 * 推荐应用点击: 显示应用的对话框.
 **/
final class MorePageItemClickListener implements AdapterView.OnItemClickListener {

	final MoreActivity activity;
	
	/** The index in appPos of the page's first app */
	private final int start;

	MorePageItemClickListener(MoreActivity activity, int start) {
		this.activity = activity;
		this.start = start;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// start turns a position on this page into an index of the whole list: start 6 and
		// position 2 give appPos.get(8).
		AppPo appPo = (AppPo) activity.appPos.get(start + position);
		new AlertDialog.Builder(activity).setTitle(appPo.getName())
				.setMessage("版本：" + appPo.getVersion() + "\n大小：" + appPo.getSize() + "\n作者：" + appPo.getAuthor()
						+ "\n\n" + appPo.getDescription())
				.setPositiveButton("下载", new DownloadClickListener(this, appPo))
				.setNegativeButton("取消", new DialogDismissListener(this)).show();
	}

}
