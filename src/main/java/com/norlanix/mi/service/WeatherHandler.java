/*
 * Receives the weather thread's results on the main thread. Code 33 broadcasts a failure with the
 * request-failed text and stops the service. Code 32 saves the list with the city id from arg1.
 * When the list is long enough to be saved, it also broadcasts completion and stops.
 */
package com.norlanix.mi.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norlanix.mi.R;

import java.util.ArrayList;

final class WeatherHandler extends Handler {
	final RequestWeatherInfoService service;

	WeatherHandler(final RequestWeatherInfoService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (33 == msg.what) {
			service.sendFailBroadcast(service.getString(R.string.text_requestweather_fail));
			service.stopSelf();
		} else if (32 == msg.what) {
			final ArrayList weatherList = (ArrayList) msg.obj;
			msg.getData().get("str").toString();
			service.saveWeather(weatherList, msg.arg1);
			
			// A list too short to save has been answered with message 33 (fail) by saveWeather.
			if ((null != weatherList) && (weatherList.size() >= 21)) {
				Intent broadcast = new Intent();
				broadcast.setAction("com.norlanix.mi.broadcastreceiver.RequestWeatherComplete");
				service.sendBroadcast(broadcast);
				
				service.stopSelf();
			}
		}
	}
}
