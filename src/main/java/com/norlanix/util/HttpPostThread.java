/*
 * Runs one form POST for a ListRequest off the main thread. It sends owner.items as UTF-8 form
 * fields to owner.url, stores the body in owner.text and hands it to owner.callback. Any exception
 * goes to owner.reportError.
 */
package com.norlanix.util;

import android.util.Log;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class HttpPostThread extends Thread {
	private final ListRequest owner;
	HttpPostThread(ListRequest receiver){
		owner=receiver;
	}
	public final void run(){
		super.run();
		try {
			Log.i("EventHandler2Post", "url..."+this.owner.url);
			String result=null;
			DefaultHttpClient client=new DefaultHttpClient();
			HttpParams params=client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpPost post=new HttpPost(this.owner.url);
			post.setEntity(new UrlEncodedFormEntity(this.owner.items, "UTF-8"));
			HttpResponse response=client.execute(post);
			// A non-200 reply, or one without a body, leaves result null, and onResult is still
			// called with that null.
			if(200==response.getStatusLine().getStatusCode()){
				HttpEntity entity=response.getEntity();
				if(entity!=null){
					result=IOUtils.toString(entity.getContent());
				}
			}
			post.abort();
			client.getConnectionManager().shutdown();
			this.owner.text=result;
			Log.i("EventHandler2Post", "result..."+this.owner.text);
			// onResult runs on this worker thread; the callers post to their handlers.
			this.owner.callback.onResult(this.owner.text);
		} catch (Exception e) {
			// An exception thrown inside onResult also lands here, so reportError can follow a
			// result that was already delivered.
			this.owner.reportError(e);
			e.printStackTrace();
		}
	}
}
