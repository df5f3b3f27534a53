/*
 * Owns one AsyncHttpClient per instance, set up with a persistent cookie store and a 10-second
 * timeout, and forwards get and post calls to it.
 */
package com.quaralio.mcf.rest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.HttpEntity;

public class RestClient {
	private static final int HTTP_TIMEOUT = 10000;   // 10 seconds in milliseconds
	private AsyncHttpClient client;
	private Context context;

	public RestClient(Context context) {
		client = new AsyncHttpClient();
		this.context = context;
		// Cookies are kept across app runs, so cookies the server sets are sent again on later
		// requests.
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		Log.d("cookieStore",""+cookieStore.getCookies());
		client.setCookieStore(cookieStore);
		client.setTimeout(HTTP_TIMEOUT);
	}

	public void post(String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, entity, contentType, responseHandler);
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public void cancelAllRequests() {
		// post passes this same context, so posts are among the requests cancelled, and true lets
		// running ones be interrupted.
		client.cancelRequests(context, true);
	}
}
