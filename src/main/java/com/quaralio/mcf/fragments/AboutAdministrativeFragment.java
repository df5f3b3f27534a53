/*
 * Loads and lists the administrative contacts. When the view is created it sends one GET request
 * with IsAdministrative=true if the device is online, or shows a no-internet message if not. The
 * reply reaches responceListener, which reads a JSON array under a key taken from a string
 * resource, turns each element into an AboutServiceClass and hands the list to an aboutus_adapter.
 * An empty array, an empty response or any parsing error only changes the message text.
 */
package com.quaralio.mcf.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.adapter.aboutus_adapter;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import com.quaralio.mcf.data.AboutServiceClass;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.view.SampleProgressView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutAdministrativeFragment extends Fragment implements
		ServiceResponcehandler {

	SampleProgressView progress;
	TextView message;
	ListView adminList;

	// Declaring Server Response Objects
	ArrayList<String> DesignationArrayList = new ArrayList<String>();
	ArrayList<String> NameArrayList = new ArrayList<String>();
	ArrayList<String> PhoneArrayList = new ArrayList<String>();
	ArrayList<String> EmailArrayList = new ArrayList<String>();
	ArrayList<String> FaxArrayList = new ArrayList<String>();

	ArrayList<AboutServiceClass> aboutAdmin;

	/**
	 * Scratch values overwritten for each row; after parsing they hold the last row's values.
	 */
	String Designation = "", Name = "", PhoneInfo = "", FaxInfo = "",
			Email = "";
	Activity mActivity;

	aboutus_adapter adapter;

	/**
	 * Matched by position with the values array built in makeInitialCall.
	 */
	String[] keys = { "IsAdministrative" };

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_about_administrative, null);

		progress = (SampleProgressView) root.findViewById(R.id.progress);
		message = (TextView) root.findViewById(R.id.message);
		adminList = (ListView) root.findViewById(R.id.lst_administrator);
		mActivity = getActivity();
		// Runs on every onCreateView, so each time the view is recreated a new request is sent.
		makeInitialCall();
		return root;

	}

	private void makeInitialCall() {
		if (Iconstants.isOnline(getActivity())) {
			progress.setVisibility(View.VISIBLE);
			// "true" selects administrative entries; the elected-members screen sends "false" to
			// the same URL.
			String[] values = { "true" };
			HRestClient client = new HRestClient();
			client.executeGetJson(mActivity,
					URLData.getadministrativelistyrl(), keys, values, false,
					true, this, "", 0);

		} else {

			progress.setVisibility(View.GONE);
			message.setText(getResources().getString(R.string.noInterNet));

		}
	}

	@Override
	public void responceListener(String responce, int when) {
		// Hidden first, so the spinner stops whatever the outcome.
		progress.setVisibility(View.GONE);
		if (responce.trim().length() > 0) {
			aboutAdmin = new ArrayList<AboutServiceClass>();
			Log.e("abcd", responce);
			try {
				JSONArray jsonArray;
				// Malformed JSON or a missing array key throws and is caught below, which shows
				// the generic error text.
				JSONObject obj = new JSONObject(responce);

				jsonArray = obj.getJSONArray(getResources().getString(
						R.string.res_p_return_object));

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						// getString throws on a missing key, so one bad row drops the whole list:
						// the adapter is set only after the loop finishes.
						Designation = jsonObj.getString("Designation");
						Name = jsonObj.getString("Name");
						PhoneInfo = jsonObj.getString("PhoneInfo");
						FaxInfo = jsonObj.getString("FaxInfo");
						Email = jsonObj.getString("Email");

						aboutAdmin.add(new AboutServiceClass(Designation, Name,
								PhoneInfo, Email, FaxInfo));

					}

					adapter = new aboutus_adapter(aboutAdmin, getActivity()
							.getApplicationContext());
					adminList.setAdapter(adapter);

				} else {

					// An empty array leaves any earlier adapter in place and only sets this
					// message.
					message.setText(getResources().getString(
							R.string.no_result_found));
				}

			} catch (Exception e) {
				message.setText(getResources().getString(
						R.string.somethingwentwrong));
			}
		} else {
			message.setText(getResources().getString(
					R.string.somethingwentwrong));
		}

	}

	/**
	 * Left empty; this screen sends no adapter-driven requests.
	 */
	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {

	}

}
