package com.norlanix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
	

	/**
	 * Formats the current time; the same null rules as formatDate apply.
	 */
	public static String formatNow(String style){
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
		if(date!=null && (style=="yy" || style=="yyyy" || style=="MM" || style=="dd" || style=="MM/dd"
				|| style=="yyyyMM" || style=="yyyyMMdd" || style=="yyyy/MM" || style=="yy/MM/dd"
				|| style=="yyyy/MM/dd" || style=="yyyy-MM-dd" || style=="yyyy-MM-dd hh:mm"
				|| style=="yyyy-MM-dd hh:mm:ss" || style=="HH:mm" || style=="HHmm" || style=="yy/MM/dd HH:mm"
				|| style=="yyyy/MM/dd HH:mm:ss" || style=="yyyyMMddHHmmss" || style=="yyyy年MM月dd日"
				|| style=="yyyy年MM月" || style=="MM月dd日" || style=="dd日" || style=="HH"
				|| style=="mm" || style=="HH:mm:ss" || style=="yyyy/MM/dd HH:mm")){
			// A new formatter is made on each call, using the default locale and time zone.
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
		// Any formatted value other than "1" to "7" is returned as the formatter produced it.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String weekdays = new SimpleDateFormat( "EEEE").format(cal.getTime());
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
		// Calendar.add rolls over months and years, e.g. adding 1 day to 31 Jan gives 1 Feb;
		// negative values subtract days. The default time zone is used.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, addDays);
		return c.getTime();
	}
}
