/*
 * Performs HTTP GET requests with a fresh Apache HttpClient per call and returns the response body
 * as text. Each call blocks the calling thread until it gets a response or fails. Helpers also
 * save a string to a file in the app's data directory and read it back.
 */
package com.quaralio.mcf.services;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public class JsonRequest {
	private static JsonRequest	serviceRequest	= null;
	public static JsonRequest getInstance ()
	{
		if(serviceRequest 	== 	null)
			return new JsonRequest();
		return serviceRequest;
	}

	public String getServerResult(String url,String[] keys, String[] values){

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = null;
		StringBuffer finalSendUrl = new StringBuffer();
		// Builds key=value pairs joined by &, encoding only the values; e.g. keys {a,b} and values
		// {x y,1} give a=x%20y&b=1. This text is appended to url directly, so url must already end
		// with ? or similar. values needs at least as many entries as keys, and an empty values
		// array sends url unchanged.
		if(values.length > 0)
		{
			for (int i = 0; i < keys.length; i++) {
				if(i == 0)
				{
					finalSendUrl.append(keys[i]+"="+Uri.encode(values[i]));
				}
				else
					finalSendUrl.append("&"+keys[i]+"="+Uri.encode(values[i]));
			}
			httpGet = new HttpGet(url+finalSendUrl.toString());
		}
		else
		{
			httpGet = new HttpGet(url);
		}
		Log.d("", url+finalSendUrl.toString());
		try
		{
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Any status other than 200, and any exception, leaves the builder empty, so callers
			// get an empty string rather than null.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so the body comes back as one joined line.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e("Parsing", "Failed to download file");
			}
		}catch (ConnectTimeoutException e) {
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Releases this per-call client's connections on success and failure alike.
			client.getConnectionManager().shutdown();
		}
		Log.i("", builder.toString());
		return builder.toString();
	}

	public void mCreateAndSaveFile(Context ctx, String file_name, String mJsonResponse) {

		FileWriter file = null;
		try {
			// The path lies in the app's own data directory, and FileWriter overwrites any
			// existing file of that name.
			file = new FileWriter("/data/data/" + ctx.getPackageName()+"/"+file_name);
			file.write(mJsonResponse);
			file.flush();
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (file != null) file.close();
			} catch (IOException e) {
			}
		}
	}

	public String mReadJsonData(Context ctx, String file_name) {
		String mResponse = "";
		FileInputStream fin = null;
		try {
			File f = new File("/data/data/" + ctx.getPackageName() + "/"+file_name);
			fin = new FileInputStream(f);
			// The buffer is sized from available() and filled by a single read call.
			int size = fin.available();
			byte[] buffer = new byte[size];
			fin.read(buffer);
			fin.close();
			// Bytes are decoded with the platform default charset; on an IOException the empty
			// string is returned instead.
			mResponse = new String(buffer);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) fin.close();
			} catch (IOException e) {
			}
		}
		return mResponse;
	}

	public static String HttpGETExecute(String url, Context applicationContext)  {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Spaces are removed, not encoded, so "a b" in the URL becomes "ab".
			HttpGet httpGet = new HttpGet(url.replace(" ",""));
			try
			{
				HttpResponse response = client.execute(httpGet);
				Log.i("", url);
				response.setHeader("Content-Type","application/json");
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			}
			catch (Exception e) {
				// Unlike getServerResult, any exception returns null, while a status other than
				// 200 returns an empty string.
				if(e.toString().contains("SocketTimeoutException")) {
					// a timeout is handled like any other failure
				}
				// any failure yields null
				return null;
			}finally{
				client.getConnectionManager().shutdown();
			}

			
		return builder.toString();
	}
}
