/*
 * Performs the blocking weather request off the main thread. It GETs the report for the city name
 * and parses the XML body into a list with XmlStringParser. It posts that list to the service's
 * handler as code 32, with the city id in arg1 and the name in the bundle under "str". Any
 * exception posts code 33 instead, and the request is aborted and the client shut down on every
 * path.
 */
package com.norlanix.mi.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlanix.util.MessageSender;
import com.norlanix.util.XmlStringParser;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class WeatherThread extends Thread {
	final RequestWeatherInfoService service;
	
	private final String cityName;
	private final int cityId;
	
	WeatherThread(final RequestWeatherInfoService service, final String cityName, final int cityId) {
		this.service = service;
		this.cityName = cityName;
		this.cityId = cityId;
	}
	
	@Override
	public final void run() {
		super.run();
		// Stays null for a non-200 status or a missing entity; code 32 is still sent, and
		// saveWeather then reports the null list as a failure.
		ArrayList returnList = null;
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		
		final HttpParams p = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(p, 6000);
		HttpConnectionParams.setSoTimeout(p, 30000);	// 设置连接超时和 Socket 超时
		
		final HttpGet httpget = new HttpGet("http://www.webxml.com.cn/WebServices/WeatherWebService.asmx/getWeatherbyCityName?theCityName=" + cityName);
		
		try {
			final HttpResponse response = httpClient.execute(httpget);
			
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				final HttpEntity entity = response.getEntity();
				if (null != entity) {
					final InputStream inputStream = entity.getContent();
					returnList = XmlStringParser.parseStringArray(inputStream);
				}
			}
			
			final Handler handler = service.handler;
			Message msg = handler.obtainMessage();
			msg.what = 32;
			msg.arg1 = cityId;
			msg.obj = returnList;
			
			Bundle bundle = new Bundle();
			bundle.putString("str", cityName);
			msg.setData(bundle);
			
			handler.sendMessage(msg);
			
		} catch (Exception e) {
			// Network errors and parser exceptions alike end up here.
			MessageSender.send(service.handler, 33);
		} finally {
			httpget.abort();
			httpClient.getConnectionManager().shutdown();	//关闭连接
		}
		
	}
}
