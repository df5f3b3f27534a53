/*
 * Shows a multi-day weather forecast. onCreateView finds the views and, when online, asks
 * HRestClient for the forecast with this fragment as the callback. responceListener unwraps the
 * reply and hands it to parseWeatherData, which turns each day's readings into a WeatherItem,
 * fills the large header from the first day and lists the other days through WeatherAdapter. The
 * progress view, the message view and the weather content swap visibility so only the outcome of
 * the request is shown. WeatherAsync is a second path that fetches the same kind of data by
 * coordinates and feeds parseWeatherData the same way.
 */
package com.quaralio.mcf.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.adapter.WeatherAdapter;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import com.quaralio.mcf.data.WeatherItem;
import com.quaralio.mcf.services.JsonRequest;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.Prefs;
import com.quaralio.mcf.utils.Utility;
import com.quaralio.mcf.view.QuaralioBoldTextView;
import com.quaralio.mcf.view.QuaralioHeaderTextView;
import com.quaralio.mcf.view.SampleProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWeatherFragment extends Fragment implements ServiceResponcehandler {

	/**
	 * Holds the forecast header and list; hidden whenever an error message is shown.
	 */
	LinearLayout weatherContent;
	ListView list;
	ImageLoader mLoader;
	/**
	 * Header views for the first forecast entry: its day temperature, high, low and description.
	 */
	TextView todayweather_low, todayweather_high, today_weather_value,
			today_weather_status, txt_weatherHeader;
	ImageView today_weather_icon;
	TextView message;
	SampleProgressView progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the XML root are not applied.
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_weather_new, null);
		mLoader = ImageLoader.getInstance();
		mLoader.handleSlowNetwork(true);
		initializeViews(root);

		// Offline, no request is made and only the no-internet text is set; the message view keeps
		// whatever visibility the layout gives it.
		if (Iconstants.isOnline(getActivity())) {
			message.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);

			new HRestClient().executeGetJson(getActivity(),
					URLData.getWeatherUrl(), new String[] {}, new String[] {},
					false, true, this, "Please wait...", 0);
		} else {
			progress.setVisibility(View.GONE);
			message.setText(getResources().getString(R.string.noInterNet));
		}
		return root;
	}

	/**
	 * Must run before any callback touches the views; the casts require the layout to declare the
	 * custom text view types for those ids.
	 */
	private void initializeViews(ViewGroup root) {
		todayweather_low = (TextView) root.findViewById(R.id.todayweather_low);
		todayweather_high = (TextView) root
				.findViewById(R.id.todayweather_high);
		list = (ListView) root.findViewById(R.id.list);
		today_weather_icon = (ImageView) root
				.findViewById(R.id.today_weather_icon);
		today_weather_status = (QuaralioBoldTextView) root
				.findViewById(R.id.today_weather_status);
		txt_weatherHeader = (QuaralioHeaderTextView) root
				.findViewById(R.id.txt_weatherHeader);
		today_weather_value = (QuaralioBoldTextView) root
				.findViewById(R.id.today_weather_value);
		progress = (SampleProgressView) root.findViewById(R.id.progress);
		message = (TextView) root.findViewById(R.id.message);
		weatherContent = (LinearLayout) root.findViewById(R.id.weather_content);
	}

	void parseWeatherData(String resultSet) {
		Log.e("Weather Report", resultSet);
		try {
			JSONObject obj = new JSONObject(resultSet);
			ArrayList<WeatherItem> weatherreport;

			// Only a cod of "200", compared as text with case ignored, is parsed; any other cod
			// leaves every view untouched without an error, so callers still reveal the content
			// area.
			if (obj.getString("cod").equalsIgnoreCase("200")) {
				obj.getJSONObject("city");
				JSONArray _list = obj.getJSONArray("list");
				weatherreport = new ArrayList<WeatherItem>();
				// Each entry of list becomes one WeatherItem: temp.day fills both the Celsius and
				// Fahrenheit text, while min and max become low and high in Celsius.
				for (int i = 0; i < _list.length(); i++) {
					WeatherItem weather_item = new WeatherItem();

					JSONObject _item = _list.getJSONObject(i);
					JSONObject temp = _item.getJSONObject("temp");

					weather_item.setDate(getTime(_item.getLong("dt")));

					weather_item.setTemp_c(getTempC(temp.getString("day")));
					weather_item.setTemp_f(getTempF(temp.getString("day")));

					weather_item.setLow(getTempC(temp.getString("min")));
					weather_item.setHigh(getTempC(temp.getString("max")));

					JSONArray _weather = _item.getJSONArray("weather");

					// An entry with an empty weather array gets no description, main text or icon
					// address.
					if (_weather.length() > 0) {
						weather_item.setMain(_weather.getJSONObject(0)
								.getString("main"));
						weather_item.setDesc(_weather.getJSONObject(0)
								.getString("description"));

						// The icon code becomes an image address by adding the fixed prefix and
						// ".png".
						String path = "http://openweathermap.org/img/w/"
								+ _weather.getJSONObject(0).getString("icon")
								+ ".png";

						weather_item.setUrl(path);
					}

					weatherreport.add(weather_item);
				}

				// The first entry goes to the header and is then removed, so with 10 entries the
				// list shows the other 9; an empty array leaves the header alone and gives the
				// adapter no rows.
				if (weatherreport != null && weatherreport.size() > 0) {
					WeatherItem item = weatherreport.get(0);
					// Adding the char to the String concatenates, giving text such as "27.5°".
					today_weather_value.setText(item.getTemp_c() + '\u00b0');
					todayweather_high.setText(item.getHigh() + '\u00b0');
					todayweather_low.setText(item.getLow() + '\u00b0');
					today_weather_status.setText(item.getDesc());

					mLoader.displayImage(item.getUrl(), today_weather_icon,
							Utility.getImageOptions());
					weatherreport.remove(0);
				}

				list.setAdapter(new WeatherAdapter(getActivity(), weatherreport));

			}
		} catch (JSONException e1) {
			// Only JSONException (bad JSON or a missing key) is handled here; a
			// NumberFormatException from Double.parseDouble propagates to the caller.
			progress.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
			message.setText(getResources().getString(
					R.string.somethingwentwrong));
			weatherContent.setVisibility(View.GONE);
			e1.printStackTrace();
		}

	}

	/**
	 * Turns Unix seconds into the full weekday name; multiplying by 1000 gives the milliseconds
	 * Date expects. The UTC result is only printed, and the returned name uses the device zone, so
	 * dt 0 is "Thursday" in UTC but "Wednesday" in a zone behind UTC.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime(long epochSeconds) {
		Date resultdate = new Date(epochSeconds * 1000);
		DateFormat format = new SimpleDateFormat("EEEE");

		format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		String formatted = format.format(resultdate);
		System.out.println(formatted);

		// Adjust for the local time zone
		format.setTimeZone(TimeZone.getDefault());
		formatted = format.format(resultdate);

		return formatted;
	}

	/**
	 * Subtracts 273 and formats with at most one decimal and no trailing zero: "300.5" gives
	 * "27.5", "293" gives "20".
	 */
	private String getTempC(String temp) {
		System.out.println("Enter temperature in Kelvin");
		double kelvin = Double.parseDouble(temp);
		double celsius = kelvin - 273;
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(celsius);
	}

	/**
	 * Same offset of 273, then F = 9C/5 + 32: "300" gives 27, then 80.6, formatted as "80.6".
	 */
	private String getTempF(String temp) {
		System.out.println("Enter temperature in Kelvin");
		double kelvin = Double.parseDouble(temp);
		double celsius = kelvin - 273;
		System.out.println("\n" + kelvin + "K = " + celsius + "C");
		double fahrenhiet = ((9 * celsius) / 5 + 32);
		System.out.println("\n" + kelvin + "K = " + fahrenhiet + "F");
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(fahrenhiet);
	}

	/**
	 * Empty text counts as failure. Only a when of 0 is handled, and the forecast sits inside the
	 * object named by R.string.res_p_return_object, which is turned back into a String for
	 * parseWeatherData. The broad catch also covers the number errors that parseWeatherData lets
	 * through.
	 */
	@Override
	public void responceListener(String responce, int when) {
		progress.setVisibility(View.GONE);
		if (responce.matches("")) {
			message.setVisibility(View.VISIBLE);
			message.setText(getResources()
					.getString(R.string.somethingwentwrong));
		} else {
			if (when == 0) {
				try {
					JSONObject responseJson = new JSONObject(responce);
					JSONObject Obj = responseJson
							.getJSONObject(getResources()
									.getString(R.string.res_p_return_object));
					parseWeatherData(Obj.toString());
					progress.setVisibility(View.GONE);
					// parseWeatherData shows the message when the reply cannot be read.
					if (message.getVisibility() != View.VISIBLE) {
						weatherContent.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					progress.setVisibility(View.GONE);
					message.setVisibility(View.VISIBLE);
					message.setText(getResources().getString(
							R.string.somethingwentwrong));
					weatherContent.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * Fetches the forecast by coordinates. Its fields are initialized at construction and read
	 * Prefs and resources there, so it must be created while the fragment is attached.
	 */
	class WeatherAsync extends AsyncTask<Void, Void, String> {
		JsonRequest request;
		String keys[] = { "lat", "lon", "cnt", "mode" };
		/**
		 * The returned string must contain a comma, or indexing [1] throws
		 * ArrayIndexOutOfBoundsException during construction.
		 */
		String lat_lang = Prefs.getString(
				getResources().getString(R.string.PREF_LAT_LNG),
				"28.448300,77.033579");
		/**
		 * Values line up with keys by position: latitude, longitude, a count of 10 and "json".
		 */
		String values[] = { lat_lang.split(",")[0].trim(),
				lat_lang.split(",")[1].trim(), "10", "json" };

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			request = JsonRequest.getInstance();

			message.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs on a worker thread; request was obtained in onPreExecute, which runs first on the
		 * UI thread.
		 */
		@Override
		protected String doInBackground(Void... params) {

			return request.getServerResult(
					"http://api.openweathermap.org/data/2.5/forecast/daily?",
					keys, values);
		}

		/**
		 * Back on the UI thread, this mirrors responceListener but parses the raw reply without
		 * unwrapping a return object.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			parseWeatherData(result);
			progress.setVisibility(View.GONE);
			if (message.getVisibility() != View.VISIBLE) {
				weatherContent.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Required by ServiceResponcehandler; does nothing here.
	 */
	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {
	}

}
