/*
 * Builds on RestClient by putting one fixed base URL in front of every relative path. Each call is
 * wrapped in a method that reports only whether the request was handed to the async client. POST,
 * PUT and DELETE all send an HTTP POST with a JSON body whose _method field names the intended
 * verb.
 */
package com.quaralio.mcf.rest;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class GHMCRestClient extends RestClient {

	private static final String BASE_URL = "https://ecorpservice.example/ecorpservice";
	private static final String CONTENT_TYPE = "application/json";

	public GHMCRestClient(Context context) {
		super(context);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/**
	 * Returns false only when building or queuing the request throws; the HTTP outcome reaches the
	 * caller later through responseHandler.
	 */
	public boolean GET(String url, AsyncHttpResponseHandler responseHandler) {
		boolean requestSent = false;
		try 
		{
			super.get(getAbsoluteUrl(url), responseHandler); 
			requestSent = true;
		}
		catch(Exception e)
		{
		}
		return requestSent;
	}

	public boolean POST(String url, JSONObject jsonParam, AsyncHttpResponseHandler responseHandler) {
		// A null body becomes an empty object so that _method can still be added.
		if (jsonParam == null) {
			jsonParam = new JSONObject();
		}
		boolean requestSent = false;
		try {
			// The caller's JSONObject is changed in place, so reusing it afterwards keeps this
			// _method entry.
			jsonParam.put("_method", "POST");
			StringEntity entity = new StringEntity(jsonParam.toString(),"UTF-8");
			super.post(getAbsoluteUrl(url), entity, CONTENT_TYPE, responseHandler);
			requestSent = true;
		} 
		catch (Exception e) 
		{
		}
		return requestSent;
	}

	public boolean PUT(String url, JSONObject jsonParam, AsyncHttpResponseHandler responseHandler) {
		if (jsonParam == null) {
			jsonParam = new JSONObject();
		}
		boolean requestSent = false;
		try {
			jsonParam.put("_method", "PUT");
			StringEntity entity = new StringEntity(jsonParam.toString(),"UTF-8");
			// Sent as an HTTP POST; the server learns the verb from _method.
			super.post(getAbsoluteUrl(url), entity, CONTENT_TYPE, responseHandler);
			requestSent = true;
		} catch (Exception e) {
		}
		return requestSent;
	}

	public boolean DELETE(String url, JSONObject jsonParam, AsyncHttpResponseHandler responseHandler) {
		if (jsonParam == null) {
			jsonParam = new JSONObject();
		}
		boolean requestSent = false;
		try {
			jsonParam.put("_method", "DELETE");
			StringEntity entity = new StringEntity(jsonParam.toString(),"UTF-8");
			super.post(getAbsoluteUrl(url), entity, CONTENT_TYPE, responseHandler);
			requestSent = true;
		} catch (Exception e) {
		}
		return requestSent;
	}

	/**
	 * Unlike GET, exceptions reach the caller and the return value is always true.
	 */
	public boolean REALGET(String relativeUrl, AsyncHttpResponseHandler responseHandler) {
		super.get(getAbsoluteUrl(relativeUrl), responseHandler);
		return true;
	}

}
