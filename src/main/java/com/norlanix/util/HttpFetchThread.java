/*
 * Performs the HTTP GET for its HttpRequest on a worker thread, stores the body in the request's
 * result and hands it to the callback; any exception goes to reportError, so onFailure runs on the
 * handler's thread.
 */
package com.norlanix.util;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class HttpFetchThread extends Thread {
	private final HttpRequest owner;
	HttpFetchThread(HttpRequest receiver){
		owner=receiver;
	}
	public final void run(){
		super.run();
		DefaultHttpClient client=new DefaultHttpClient();
		try {
			Log.i("EventHandler2Get", "url..."+this.owner.url);
			String result=null;
			HttpParams params=client.getParams();
			// The timeouts are in milliseconds: 6 s to connect and 30 s of silence while reading.
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpGet get=new HttpGet(this.owner.url);
			HttpResponse response=client.execute(get);
			// A non-200 status or a missing entity leaves result null, and onSuccess is still
			// called, with null.
			if(200==response.getStatusLine().getStatusCode()){
				HttpEntity entity=response.getEntity();
				if(entity!=null){
					result=org.apache.commons.io.IOUtils.toString(entity.getContent());
				}
			}
			get.abort();
			client.getConnectionManager().shutdown();
			this.owner.result=result;
			Log.i("EventHandler2Get", "result..."+this.owner.result);
			// onSuccess runs on this worker thread, not the handler's; a JSONException it throws
			// is caught below and reported as a failure.
			this.owner.callback.onSuccess(this.owner.result);
		} catch (Exception e) {
			this.owner.reportError(e);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
