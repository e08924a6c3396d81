/*
 * Small date helpers: formatting a Date with one of a fixed set of SimpleDateFormat patterns,
 * naming the weekday in Chinese, and shifting a date by whole days.
 */
package com.norlanix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
	

	public static String formatNow(String style){
		// Returns null when style is not one of the patterns formatDate accepts.
		return formatDate(style,new Date());
	}
	/**
	 * 将日期按指定格式转为字符串，只支持下面列出的格式串常量
	 * @param style 格式串
	 * @param date Date对象
	 * @return 日期字符串，格式不支持或date为null时返回null
	 * @see Date
	 */
	public static String formatDate(String style,Date date){
		// Any other pattern, even one SimpleDateFormat could handle, yields null. In these
		// patterns hh is the 12-hour clock (01–12) and HH the 24-hour clock (00–23).
		if(date!=null && ("yy".equals(style) || "yyyy".equals(style) || "MM".equals(style) || "dd".equals(style) || "MM/dd".equals(style)
				|| "yyyyMM".equals(style) || "yyyyMMdd".equals(style) || "yyyy/MM".equals(style) || "yy/MM/dd".equals(style)
				|| "yyyy/MM/dd".equals(style) || "yyyy-MM-dd".equals(style) || "yyyy-MM-dd hh:mm".equals(style)
				|| "yyyy-MM-dd hh:mm:ss".equals(style) || "HH:mm".equals(style) || "HHmm".equals(style) || "yy/MM/dd HH:mm".equals(style)
				|| "yyyy/MM/dd HH:mm:ss".equals(style) || "yyyyMMddHHmmss".equals(style) || "yyyy年MM月dd日".equals(style)
				|| "yyyy年MM月".equals(style) || "MM月dd日".equals(style) || "dd日".equals(style) || "HH".equals(style)
				|| "mm".equals(style) || "HH:mm:ss".equals(style) || "yyyy/MM/dd HH:mm".equals(style))){
			// A new formatter is built on each call, using the default locale.
			SimpleDateFormat dateFormat=new SimpleDateFormat(style);
			return dateFormat.format(date);
		} else {
			return null;
		}
	}
	/**
	 * 获取星期几
	 * @param date Date对象
	 * @return 星期字符串
	 * @see Date
	 */
	public static String getChineseWeekday(Date date){
		// The day of the week as "1" (Sunday) to "7" (Saturday), on any locale.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String weekdays = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekdays)) {
			weekdays = "星期日";
		}else if ("2".equals(weekdays)){
			weekdays = "星期一";
		}else if ("3".equals(weekdays)){
			weekdays = "星期二";
		}else if ("4".equals(weekdays)){
			weekdays = "星期三";
		}else if ("5".equals(weekdays)){
			weekdays = "星期四";
		}else if ("6".equals(weekdays)){
			weekdays = "星期五";
		}else if ("7".equals(weekdays)){
			weekdays = "星期六";
		}
		// DAY_OF_WEEK only yields 1 to 7, so every branch above is covered and a Chinese name is
		// returned.
		return weekdays;
	}
	/**
	 * 添加天数
	 * @param addDays 添加的天数
	 * @param date Date对象
	 * @return 添加天数后的Date对象
	 * @see Date
	 */
	public static Date addDays(int addDays,Date date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A negative addDays moves back. Calendar carries over month and year ends, so adding 1 to
		// the 31st of a 31-day month gives the 1st of the next month.
		c.add(Calendar.DAY_OF_MONTH, addDays);
		return c.getTime();
	}
}
