/*
 * Shows custom toasts built from the toast layout, with an info or error icon and a top or bottom
 * position. All four public methods share one static Toast, so each call rebuilds its view and
 * gravity and replaces what that Toast shows. The Toast keeps the Context it was first created
 * with.
 */
package com.norlanix.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlanix.mi.R;

public final class ToastHelper {
	/**
	 * Created on the first buildToast call and kept afterward; calls must run on a thread with a
	 * Looper, normally the UI thread.
	 */
	private static Toast toast=null;
	/**
	 * 显示错误信息
	 * @param context 上下文
	 * @param str 要显示的错误信息
	 * 
	 */
	public static void showErrorToast(Context context,String str){
		buildToast(context, str,2,1);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 显示信息
	 * @param context 上下文
	 * @param str 要显示的信息
	 * 
	 */
	public static void showToast(Context context,String str){
		buildToast(context, str,1,1);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 显示消息对话框，长时间
	 * @param context 上下文
	 * @param str 要显示的消息
	 * 
	 */
	public static void showLongToast(Context context,String str){
		buildToast(context, str,1,1);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	/**
	 * 在顶部显示消息
	 * @param context 上下文
	 * @param str 要显示的消息
	 * 
	 */
	public static void showTopToast(Context context,String str){
		buildToast(context, str,1,2);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * @param type 1表示显示图标info类型;2表示显示图标为error类型
	 * @param position  1表示底部显示Toast;2表示顶部显示Toast
	 */
	private static void buildToast(Context context,String str,int type,int position){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on each call, while the Toast object itself is reused.
		View view = inflater.inflate(R.layout.toast, null);
		ImageView messageIcon = (ImageView) view.findViewById(R.id.image_toast);
		TextView messageText = (TextView) view.findViewById(R.id.text_toast);
		messageText.setText(str);
		if(2==type){//显示图标为error类型
			messageIcon.setBackgroundResource(R.drawable.icon_error);
		}else{//显示图标info类型
			messageIcon.setBackgroundResource(R.drawable.icon_info);
		}
		if (toast==null){
			toast = new Toast(context);
		}
		toast.setView(view);
		if(2==position){//top toast
			// The offsets are pixels: 125 down from the top, or 30 up from the bottom.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 125);
		}else{//bottom toast
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
		}
	}
}
