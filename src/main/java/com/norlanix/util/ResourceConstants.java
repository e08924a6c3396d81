/*
 * Shared constants: storage subfolder paths and drawable ids for the tab, channel, category and
 * action buttons. Implementing classes use these names unqualified, as CacheCleaner does with
 * IMAGE_DIR.
 */
package com.norlanix.util;

import com.norlanix.mi.R;

import java.io.File;

/**
 * 常量定义
 *
 */
public interface ResourceConstants {
	/**
	 * Each path is relative and ends with a separator; code here prefixes it with a storage root
	 * that ends in "/", as in sdCardPath + IMAGE_DIR.
	 */
	String APK_DIR="com.norlanix.mi"+File.separator+"apkFiles"+File.separator;
	
	String IMAGE_DIR="com.norlanix.mi"+File.separator+"images"+File.separator;
	
	String WEATHER_DIR="weather"+File.separator;
	
	/**
	 * Each plain icon array has the same length as its _ON partner, and their entries line up by
	 * index.
	 */
	int[] NEWS_TAB_ICONS={
		R.drawable.btn_news_bottom,
		R.drawable.btn_imagelib_bottom,
		R.drawable.btn_gotaobo_bottom,
		R.drawable.btn_more_bottom
	};
	
	int[] NEWS_TAB_ICONS_ON={
		R.drawable.btn_news_bottom_on,
		R.drawable.btn_imagelib_bottom_on,
		R.drawable.btn_gotaobo_bottom_on,
		R.drawable.btn_more_bottom_on
	};
	
	int[] CHANNEL_ICONS={
		R.drawable.btn_conn,
		R.drawable.btn_gif,
		R.drawable.btn_children,
		R.drawable.btn_classic,
		R.drawable.btn_fun,
		R.drawable.btn_essence
	};
	
	int[] CHANNEL_ICONS_ON={
		R.drawable.btn_conn_on,
		R.drawable.btn_gif_on,
		R.drawable.btn_children_on,
		R.drawable.btn_classic_on,
		R.drawable.btn_fun_on,
		R.drawable.btn_essence_on
	};
	
	int[] CATEGORY_ICONS={
		R.drawable.btn_adorable,
		R.drawable.btn_beautiful,
		R.drawable.btn_roduct,
		R.drawable.btn_wallparper
	};
	
	int[] CATEGORY_ICONS_ON={
		R.drawable.btn_adorable_on,
		R.drawable.btn_beautiful_on,
		R.drawable.btn_roduct_on,
		R.drawable.btn_wallparper_on
	};
	
	int[] ACTION_ICONS={
		R.drawable.btn_ico_talk,
		R.drawable.btn_ico_like,
		R.drawable.btn_ico_collections,
		R.drawable.btn_ico_share
	};
	int[] ACTION_ICONS_ON={
		R.drawable.btn_ico_talk_on,
		R.drawable.btn_ico_like_on,
		R.drawable.btn_ico_collections_on,
		R.drawable.btn_ico_share_on
	};
	
	int[] PAGE_IDS={1,10};
}
