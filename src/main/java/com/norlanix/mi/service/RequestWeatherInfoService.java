/*
 * Fetches a weather report for the selected city and stores it in preferences for display. onStart
 * checks the network, broadcasts that a request began and starts WeatherThread. The thread posts
 * the parsed list to WeatherHandler, which calls saveWeather on the main thread and then
 * broadcasts completion or failure. Both the success and the failure paths end in stopSelf.
 */
package com.norlanix.mi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.norlanix.mi.R;
import com.norlanix.util.DateUtil;
import com.norlanix.util.ConfigUtil;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.ResourceConstants;

import java.util.ArrayList;
import java.util.Calendar;

public class RequestWeatherInfoService extends Service implements ResourceConstants{
	/**
	 * Tied to the main thread's looper when the service is built; WeatherThread and saveWeather
	 * report to it with codes 32 and 33.
	 */
	Handler handler = new WeatherHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("RequestWeatherInfoService", "onCreate.......");
	}

	@Override
	public void onDestroy() {
		Log.i("RequestWeatherInfoService", "onDestroy.......");
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("RequestWeatherInfoService", "onStartCommand.......");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("RequestWeatherInfoService", "onStart.......");
		super.onStart(intent, startId);
		
		// The city id is stored along with the saved data, while the name is what the web service
		// is queried with; a default name applies when none was chosen.
		int cityId = PrefsHelper.getIntOrOne(this, "pref.select_city_id");
		String cityName = PrefsHelper.getString(this, "pref.select_city_name", "北京");
		
		if (ConfigUtil.isNetworkConnected(this)) {
			Intent broadcast = new Intent();
			broadcast.setAction("com.norlanix.mi.broadcastreceiver.RequestWeather");
			// Announces the start of a request; the result follows later as a separate Complete or
			// Fail broadcast.
			sendBroadcast(broadcast);
			
			Log.i("RequestWeatherInfoService", "请求天气线程开始...");
			
			new WeatherThread(this, cityName, cityId).start();
		} else {
			sendFailBroadcast(this.getString(R.string.text_nonetwork_weather));
			stopSelf();
		}
		
	}
	
	/**
	 * Receivers read the reason text under "fail_reason"; this is used here for no network and by
	 * WeatherHandler for a failed request.
	 */
	final void sendFailBroadcast(final String failReason) {
		Intent broadcast = new Intent();
		broadcast.putExtra("fail_reason", failReason);
		broadcast.setAction("com.norlanix.mi.broadcastreceiver.RequestWeatherFail");
		sendBroadcast(broadcast);
	}
	
	//保存天气数据
	public final void saveWeather(final ArrayList returnList, final int cityId) {
		// Index 20 is the last one read, so at least 21 entries are needed; a null or shorter list
		// is reported as a failure instead.
		if ((null != returnList) && (returnList.size() >= 21)) {
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			
			String time = calendar.get(Calendar.YEAR) +"-"+ (calendar.get(Calendar.MONTH)) +"-"+ calendar.get(Calendar.DAY_OF_MONTH);
			
			String imagepath = (String)returnList.get(8);
			// Each image name must contain a dot; everything from the first dot on is replaced, so
			// "a.gif" becomes "a.png".
			String image = imagepath.substring(0, imagepath.indexOf("."));
			imagepath = image + ".png";
			PrefsHelper.putString(this, "pref.last_display_weather_today_image", imagepath);
			
			String temperature = (String)returnList.get(5);
			PrefsHelper.putString(this, "pref.last_display_weather_today_temperature", temperature);
			
			String weather = (String)returnList.get(6);
			// Drops the text up to and including the first "日", so "X日 Y" becomes " Y"; if "日 " is
			// absent, indexOf gives -1 and the whole string is kept.
			weather = weather.substring((weather.indexOf("日 ")+1));
			PrefsHelper.putString(this, "pref.last_display_weather_today_weather", weather);
			
			// Calendar.MONTH counts from 0, hence the +1; the label is month-day followed by the
			// weekday from DateUtil.
			String date = (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "日  " + DateUtil.getChineseWeekday(calendar.getTime());
			PrefsHelper.putString(this, "pref.last_display_weather_today_date", date);
			
			String liveInfo = (String)returnList.get(10);
			StringBuffer envirBuffer = new StringBuffer();
			if ((null != liveInfo) && (liveInfo.length() > 0)) {
				// Splits on the full-width semicolon and keeps only the humidity, air-quality and
				// UV segments, in the order they appear; the UV segment gets no newline after it.
				String[] splitStrings = liveInfo.split("；");
				if ((null != splitStrings) && (splitStrings.length > 0)) {
					String eachString;
					for (int i = 0; i < splitStrings.length; i++) {
						eachString = splitStrings[i];
						if (eachString.startsWith("湿度")) {
							envirBuffer.append(eachString).append("\n");
						}
						else if (eachString.startsWith("空气质量")) {
							envirBuffer.append(eachString).append("\n");
						}
						else if (eachString.startsWith("紫外线强度")) {
							envirBuffer.append(eachString);
						}
					}
				}
			}
			
			// Index 7 goes first as the wind line, followed by the kept segments; with no live
			// info, only the wind line is stored.
			PrefsHelper.putString(this, "pref.last_display_weather_today_info", "风力/风向: "+(String)returnList.get(7)+"\n"+envirBuffer.toString());
			
			// Indexes 12, 13 and 15 for tomorrow, and 17, 18 and 20 for the day after, follow the
			// same pattern as today's 5, 6 and 8: temperature, weather, then image.
			String tomorrowpath = (String)returnList.get(15);
			String tomorrow = tomorrowpath.substring(0, tomorrowpath.indexOf("."));
			tomorrowpath = tomorrow + ".png";
			PrefsHelper.putString(this, "pref.last_display_weather_tomorrow_image", tomorrowpath);
			
			String tomorrowtemperature = (String)returnList.get(12);
			String tomorrowweather = (String)returnList.get(13);
			tomorrowweather = tomorrowweather.substring((tomorrowweather.indexOf("日 ")+1));
			PrefsHelper.putString(this, "pref.last_display_weather_tomorrow_info", tomorrowtemperature+"\n"+tomorrowweather);
			
			Calendar tomorrowCalendar = Calendar.getInstance();
			// The later dates are today's date shifted by DateUtil.addDays, so month and year
			// rollover is left to that helper.
			tomorrowCalendar.setTimeInMillis(DateUtil.addDays(1, calendar.getTime()).getTime());
			
			String tomorrowDate = (tomorrowCalendar.get(Calendar.MONTH)+1) + "-" + tomorrowCalendar.get(Calendar.DAY_OF_MONTH) + "日  " + DateUtil.getChineseWeekday(tomorrowCalendar.getTime());
			PrefsHelper.putString(this, "pref.last_display_weather_tomorrow_date", tomorrowDate);
			
			String aftertomorrowpath = (String)returnList.get(20);
			String aftertomorrow = aftertomorrowpath.substring(0, aftertomorrowpath.indexOf("."));
			aftertomorrowpath = aftertomorrow + ".png";
			PrefsHelper.putString(this, "pref.last_display_weather_after_tomorrow_image", aftertomorrowpath);
			
			String aftertomorrowtemperature = (String)returnList.get(17);
			String aftertomorrowweather = (String)returnList.get(18);
			aftertomorrowweather = aftertomorrowweather.substring((aftertomorrowweather.indexOf("日 ")+1));
			PrefsHelper.putString(this, "pref.last_display_weather_after_tomorrow_info", aftertomorrowtemperature+"\n"+aftertomorrowweather);
			
			Calendar afterTomorrowCalendar = Calendar.getInstance();
			afterTomorrowCalendar.setTimeInMillis(DateUtil.addDays(2, calendar.getTime()).getTime());
			String afterTomorrowDate = (afterTomorrowCalendar.get(Calendar.MONTH)+1) + "-" + afterTomorrowCalendar.get(Calendar.DAY_OF_MONTH) + "日  " + DateUtil.getChineseWeekday(afterTomorrowCalendar.getTime());
			PrefsHelper.putString(this, "pref.last_display_weather_after_tomorrow_date", afterTomorrowDate);
			
			// The city id and fetch time are written last, after all the display fields.
			PrefsHelper.putInt(this, "pref.last_display_weather_cityid", cityId);
			PrefsHelper.putString(this, "pref.last_display_weather_time", time);
			
		} else {
			// Code 33 reaches WeatherHandler, which broadcasts the failure and stops the service.
			MessageSender.send(handler, 33);
		}
	}
}
