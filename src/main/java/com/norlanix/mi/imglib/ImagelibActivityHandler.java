/*
 * Turns numbered messages from the image-library screen's listeners, receivers and callbacks into
 * UI changes on ImagelibActivity. In every branch that reads it, msg.arg1 is a page position. That
 * position indexes the activity's footerViews, pageViews and pageStates lists, so all three must
 * already hold an entry for it. msg.obj carries either a LinkedList of InfoPo or a text to show,
 * and codes not tested here are ignored.
 */
package com.norlanix.mi.imglib;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.ToastHelper;
import com.norlanix.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;

final class ImagelibActivityHandler extends Handler {
    
	final ImagelibActivity activity;
	
	ImagelibActivityHandler(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The loading view is shown before the type's data is requested, so it is visible while
		// the request runs.
		if (13 == msg.what) {//加载类型数据
			int position = msg.arg1;
			activity.showLoading(position);
			activity.requestTypeInfo(position);
		}else if (17 == msg.what) {
			// Turns the page's footer into a retry control: the spinner is hidden, and tapping the
			// text calls loadNextPage for this same position through ImagelibFooterRetryListener.
			int position = msg.arg1;
			
			View footerView = (View) activity.footerViews.get(msg.arg1);
			TextView textView = (TextView) footerView.findViewById(R.id.text_footer);
		    ImageView progressView = (ImageView) footerView.findViewById(R.id.progressbar_footer);
		    textView.setText("\u8bf7\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d...");
		    progressView.setVisibility(View.GONE);		    
		    textView.setOnClickListener(new ImagelibFooterRetryListener(this, position));
		}else if (14 == msg.what) {
			LinkedList<InfoPo> infoList = (LinkedList<InfoPo>)msg.obj;
			activity.showPageData(msg.arg1, infoList);
		}else if (18 == msg.what) {
			// After the items are appended, isNext is set back to "1" so ImagelibScrollListener
			// may request the following page. That listener cleared the flag before loading to
			// block repeated requests.
			LinkedList<InfoPo> infoList = (LinkedList<InfoPo>)msg.obj;
			activity.appendPage(msg.arg1, infoList);
			//设置是否有下一页标识
			HashMap<String, String> stateMap = (HashMap<String, String>)activity.pageStates.get(msg.arg1);
			stateMap.put("isNext", "1");
		}else if (19 == msg.what) {//移除加载更多视图
			ListView listView = (ListView)((View)activity.pageViews.get(msg.arg1)).findViewById(R.id.listview_item_imagelib);
			listView.removeFooterView((View) activity.footerViews.get(msg.arg1));
		}else if(16 == msg.what){
			// Returns the footer to its loading look, with a new label and both views visible,
			// after the retry look set by code 17.
			View footerView = (View) activity.footerViews.get(msg.arg1);
			TextView textView = (TextView) footerView.findViewById(R.id.text_footer);
	        ImageView progressView = (ImageView) footerView.findViewById(R.id.progressbar_footer);
	        textView.setText("\u52a0\u8f7d\u4e2d...");
	        textView.setVisibility(View.VISIBLE);
	        progressView.setVisibility(View.VISIBLE);
		}else if(36 == msg.what){
			// Without a connection, no request is made and the pull-to-refresh ends at once with
			// the no-network text.
			if (activity.isConnected) {
				activity.requestRefresh(msg.arg1);
			}else{
				ToastHelper.showToast(activity, activity.getString(R.string.text_nonetwork));
				ListView listView = (ListView)((View)activity.pageViews.get(msg.arg1)).findViewById(R.id.listview_item_imagelib);
				((PullToRefreshListView)listView).onRefreshComplete(activity.getString(R.string.text_nonetwork));
			}
		}else if(37 == msg.what){
			int position = msg.arg1;
			LinkedList<InfoPo> infoList = (LinkedList<InfoPo>)msg.obj;
			// Sent by ImagelibRefreshCallback on success; the page's items are replaced by the new
			// ones.
			activity.onRefreshResult(position, infoList);
		}else if(48 == msg.what){
			// Sent by ImagelibRefreshCallback on failure; this only ends the list's refresh state.
			ListView listView = (ListView)((View)activity.pageViews.get(msg.arg1)).findViewById(R.id.listview_item_imagelib);
			((PullToRefreshListView)listView).onRefreshComplete();
		}else if (20 == msg.what) {
			// msg.obj is shown through toString, so any object works, but it must be non-null.
			ToastHelper.showTopToast(activity, msg.obj.toString());
		}
	}
}
