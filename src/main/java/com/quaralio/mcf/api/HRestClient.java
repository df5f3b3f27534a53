package com.quaralio.mcf.api;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.quaralio.mcf.R;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.utils.ScreenLockUtil;
import com.quaralio.mcf.utils.Utility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the context, listener, progress text and lock util in fields, and every
 * callback reads those fields when it runs. A second execute call on the same instance before the
 * first finishes makes both requests' callbacks use the latest values.
 */
public class HRestClient {
	Activity context;
	AsyncHttpClient client;
	String _progressText;

	/**
	 * The stored array is used by every later executePostJson call until replaced. Passing null
	 * means no extra headers are sent.
	 */
	public void setHeadders(Header[] headders) {
		this.headers = headders;
	}

	/**
	 * extra headers sent with executePostJson; none are sent while this is
	 * null
	 **/
	Header[] headers = null;

	ScreenLockUtil lockutil;

	/**
	 * Returns an empty array rather than null, so client.post always gets a non-null header array.
	 */
	private Header[] getHeadders() {
		if (headers == null) {
			return new Header[0];
		}
		return headers;
	}

	/**
	 * interface for responce listener;
	 **/
	ServiceResponcehandler myhandler;

	/**
	 * Used to change content type like text,json or xml
	 * **/
	String contentType = "application/json";
	/**
	 * Marks a request that was not called from an adapter; checkResponse uses
	 * it to pick the listener method to call back.
	 * 
	 * **/
	private int IS_NOT_FORM_ADAPTER = -101;

	/**
	 * Used to exicute the post request json data url where we have to post data
	 * for exicution return back data of surver call
	 * 
	 * @parm {ctx=Activity,url=webserviceUrk suffixed -ReqestName,keys=webservice
	 *       all input params Name,values=webservice all into all input params
	 *       corresponding values,value,showProgress =true if u want to show the
	 *       progress dialog and priventing user interation on the
	 *       screen:false do not show progress, priventing_ui =currently not
	 *       used}
	 * @return {ServiceResponcehandler =interface thread for return back response
	 *         of surver call(no_ui_blocker)}
	 * **/
	public void executePostJson(Activity ctx, final String url, String[] keys,
			String[] values, final boolean showProgress,
			final boolean priventing_ui, ServiceResponcehandler listener,
			String progress_text, final int when) {
		try {
			myhandler = listener;
			context = ctx;
			_progressText = progress_text;
			client = new AsyncHttpClient();

			JSONObject inputjson = new JSONObject();
			// Keys and values are paired by index, so values must be at least as long as keys.
			// Otherwise the outer catch ends the call with no request and no callback. Empty keys
			// post "{}".
			for (int i = 0; i < keys.length; i++) {
				inputjson.put(keys[i], values[i]);
			}
			// The body is encoded as UTF-8 so non-ASCII values reach the server unchanged.
			StringEntity entity = new StringEntity(inputjson.toString(), "UTF-8");

			entity.setContentType(contentType);

			Log.v("HRestClient",
					"*********************INPUT****************************\n"
							+ "url:+" + url + "\n" + "input Json"
							+ inputjson.toString()
							+ "*********************INPUT-Close****************************");
			// Only this POST path sends the headers set through setHeadders.
			client.post(context, url, getHeadders(), entity, contentType,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							// Only a JSON object body reaches checkResponse and the listener. An
							// array body is only logged, and the listener is not called.
							checkResponse(response, when, IS_NOT_FORM_ADAPTER);
							Log.d("responce onSuccess" + url,
									response.toString());
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {

							Log.d("responce onSuccess" + url,
									response.toString());
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							Log.d("responce onSuccess" + url,
									responseString.toString());
							super.onSuccess(statusCode, headers, responseString);
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// A transport or HTTP failure reports an empty string, the same as a
							// server error code does, so listeners cannot tell the two apart.
							myhandler.responceListener("", when);
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONArray errorResponse) {
							// The listener is called before the log. If errorResponse is null, the
							// log line throws, but the caller has already been told and the
							// exception is swallowed here.
							try {
								myhandler.responceListener("", when);
								Log.e("responce onFailure" + url,
										errorResponse.toString());

							} catch (Exception e) {
							}
							super.onFailure(statusCode, headers, throwable,
									errorResponse);

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							try {
								myhandler.responceListener("", when);
								Log.e("responce onFailure" + url,
										errorResponse.toString());
							} catch (Exception e) {
							}
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						@Override
						public void onStart() {
							// lockutil is created only when showProgress is true. onFinish
							// dismisses it under the same check, so the two must stay in step.
							if (showProgress == true) {
								lockutil = new ScreenLockUtil();
								lockutil.showProgress(context, _progressText);
							}
							super.onStart();
						}

						@Override
						public void onFinish() {
							if (showProgress == true) {
								lockutil.dismissProgress();
							}
							super.onFinish();
						}

						@Override
						public void onRetry(int retryNo) {

							super.onRetry(retryNo);
						}

						@Override
						public void onCancel() {

							super.onCancel();
						}

					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Routes a response by the code found under the key named in res_p_response_code. SUCESS
	 * passes the body on and ERROR passes an empty string. FAIL only shows an alert and never
	 * calls the listener, and any other code does nothing. A missing or non-integer code is caught
	 * and produces no callback.
	 */
	private void checkResponse(JSONObject data, final int when,
			final int adapterPosition) {
		try {
			if (data.getInt(context.getString(R.string.res_p_response_code)) == URLData.RETURN_CODE_SUCESS) {
				// call_back to responce listenerfor adapter or
				// normal :-101=>mean
				// its for normal call
				if (adapterPosition == IS_NOT_FORM_ADAPTER) {
					myhandler.responceListener(data.toString(), when);
				} else {
					myhandler.responseListenerForAdapter(data.toString(), when,
							adapterPosition);
				}
			} else if (data.getInt(context.getString(R.string.res_p_response_code)) == URLData.RETURN_CODE_FAIL) {
				String error_message = data.getString(context.getResources()
						.getString(R.string.res_p_return_message));
				// On FAIL the caller gets no callback, so any waiting state it keeps is not
				// cleared here.
				Utility.showCroton(context, error_message, Style.ALERT,
						true);
			} else if (data.getInt(context.getString(R.string.res_p_response_code)) == URLData.RETURN_CODE_ERROR) {
				if (adapterPosition != IS_NOT_FORM_ADAPTER) {
					myhandler.responseListenerForAdapter("", when,
							adapterPosition);
				} else {
					myhandler.responceListener("", when);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used to exicute the post request json data url where we have to post data
	 * for exicution return back data of surver call
	 * 
	 * @parm {ctx=Activity,url=webserviceUrk suffixed -ReqestName,keys=webservice
	 *       all input params Name,values=webservice all into all input params
	 *       corresponding values,value,showProgress =true if u want to show the
	 *       progress dialog and priventing user interation on the
	 *       screen:false do not show progress, priventing_ui =currently not
	 *       used, position =adapter position passed back to the listener}
	 * @return {ServiceResponcehandler =interface thread for return back response
	 *         of surver call(no_ui_blocker)}
	 * **/
	public void executePostJsonFromAdapter(Activity ctx, final String url,
			String[] keys, String[] values, final boolean showProgress,
			final boolean priventing_ui, ServiceResponcehandler listener,
			String progress_text, final int when, final int position) {
		try {
			myhandler = listener;
			context = ctx;
			_progressText = progress_text;
			client = new AsyncHttpClient();

			JSONObject inputjson = new JSONObject();
			for (int i = 0; i < keys.length; i++) {
				inputjson.put(keys[i], values[i]);
			}
			StringEntity entity = new StringEntity(inputjson.toString(), "UTF-8");

			entity.setContentType(contentType);

			Log.v("HRestClient",
					"*********************INPUT****************************\n"
							+ "url:+" + url + "\n" + "input Json"
							+ inputjson.toString()
							+ "*********************INPUT-Close****************************");
			// Unlike executePostJson, this call sends no extra headers from setHeadders.
			client.post(context, url, entity, contentType,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							// The adapter position shares its slot with IS_NOT_FORM_ADAPTER, so a
							// position equal to -101 would be routed to responceListener instead.
							checkResponse(response, when, position);
							Log.d("responce onSuccess" + url,
									response.toString());
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {

							Log.d("responce onSuccess" + url,
									response.toString());
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							Log.d("responce onSuccess" + url,
									responseString.toString());
							super.onSuccess(statusCode, headers, responseString);
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Every failure in this path reports to responseListenerForAdapter
							// with the same position.
							myhandler.responseListenerForAdapter("", when,
									position);
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONArray errorResponse) {
							try {
								myhandler.responseListenerForAdapter("", when,
										position);
								Log.e("responce onFailure" + url,
										errorResponse.toString());

							} catch (Exception e) {
							}
							super.onFailure(statusCode, headers, throwable,
									errorResponse);

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							try {
								myhandler.responseListenerForAdapter("", when,
										position);
								Log.e("responce onFailure" + url,
										errorResponse.toString());
							} catch (Exception e) {
							}
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						@Override
						public void onStart() {
							if (showProgress == true) {
								lockutil = new ScreenLockUtil();
								lockutil.showProgress(context, _progressText);
							}
							super.onStart();
						}

						@Override
						public void onFinish() {
							if (showProgress == true) {
								lockutil.dismissProgress();
							}
							super.onFinish();
						}

						@Override
						public void onRetry(int retryNo) {

							super.onRetry(retryNo);
						}

						@Override
						public void onCancel() {

							super.onCancel();
						}

					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used to exicute the Get request json data url where we have to post data
	 * for exicution return back data of surver call
	 * 
	 * @parm {ctx=Activity,url=webserviceUrk suffixed -ReqestName,keys=webservice
	 *       all input params Name,values=webservice all into all input params
	 *       corresponding values,value,showProgress =true if u want to show the
	 *       progress dialog and priventing user interation on the
	 *       screen:false do not show progress, priventing_ui =currently not
	 *       used}
	 * @return {ServiceResponcehandler =interface thread for return back response
	 *         of surver call(no_ui_blocker)}
	 * **/
	public void executeGetJson(Activity ctx, String url, String[] keys,
			String[] values, final boolean showProgress,
			final boolean priventing_ui, ServiceResponcehandler listener,
			String progress_text, final int when) {
		try {
			myhandler = listener;
			context = ctx;
			_progressText = progress_text;
			client = new AsyncHttpClient();
			// 2 * 60 * 1000 = 120000 ms, a two-minute timeout. Only GET sets it; both POST paths
			// keep the library default.
			client.setTimeout(2 * 60 * 1000);
			StringBuffer para_keys = new StringBuffer();
			// Pairs are joined as "k=v" with "&", each value URL-encoded. For example, keys
			// {"a","b"} and values {"1","x&y"} give "a=1&b=x%26y". Values must be at least as long
			// as keys.
			for (int i = 0; i < keys.length; i++) {
				if (i == 0) {
					para_keys.append(keys[i] + "=" + Uri.encode(values[i]));
				} else {
					para_keys.append("&" + keys[i] + "=" + Uri.encode(values[i]));
				}

			}
			// The query is appended directly, so url must already end in "?", as the URLData
			// getters for GET do.
			url = url + para_keys.toString();
			Log.v("HRestClient",
					"*********************INPUT****************************\n"
							+ "url:+" + url
							+ "\n*********************INPUT-Close****************************");
			client.get(context, url, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					checkResponse(response, when, IS_NOT_FORM_ADAPTER);

					Log.d("responce onSuccess", response.toString());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					// Unlike the POST paths, a JSON array body skips checkResponse and is passed
					// straight to the listener.
					myhandler.responceListener(response.toString(), when);
					Log.d("responce onSuccess", response.toString());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					Log.d("responce onSuccess", responseString.toString());
					super.onSuccess(statusCode, headers, responseString);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					myhandler.responceListener("", when);
					super.onFailure(statusCode, headers, responseString,
							throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONArray errorResponse) {
					try {
						myhandler.responceListener("", when);
						Log.e("responce onFailure", errorResponse.toString());

					} catch (Exception e) {
					}
					super.onFailure(statusCode, headers, throwable,
							errorResponse);

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					try {
						myhandler.responceListener("", when);
						Log.e("responce onFailure", errorResponse.toString());
					} catch (Exception e) {
					}
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				}

				@Override
				public void onStart() {
					if (showProgress == true) {
						lockutil = new ScreenLockUtil();
						lockutil.showProgress(context, _progressText);
					}
					super.onStart();
				}

				@Override
				public void onFinish() {
					if (showProgress == true) {
						lockutil.dismissProgress();
					}
					super.onFinish();
				}

				@Override
				public void onRetry(int retryNo) {

					super.onRetry(retryNo);
				}

				@Override
				public void onCancel() {

					super.onCancel();
				}

			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
