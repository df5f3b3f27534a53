/*
 * Loads and lists the elected members. When the view is created it sends one GET request with
 * IsAdministrative=false if the device is online, or shows a no-internet message if not. The reply
 * reaches responceListener, which parses a JSON array under a key from a string resource into
 * AboutServiceClass rows, shown through an aboutus_adapter. An empty response, an empty array or
 * any exception only updates the message text.
 */
package com.quaralio.mcf.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.view.SampleProgressView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutElectedMembersFragment extends Fragment implements
		ServiceResponcehandler {
	SampleProgressView progress;
	TextView message;
	ListView ElectList;
	aboutus_adapter adapter;
	String Designation = "", Name = "", PhoneInfo = "", FaxInfo = "",
			Email = "";

	// Server request parameter keys
	String[] keys = { "IsAdministrative" };
	GHMCRestInterface iface;

	/**
	 * The layout is inflated without a parent view, and this suppresses the lint warning for that.
	 */
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_about_elected, null);
		progress = (SampleProgressView) root.findViewById(R.id.progress);
		message = (TextView) root.findViewById(R.id.message);
		ElectList = (ListView) root.findViewById(R.id.lst_elected);
		makeInitialCall();
		return root;

	}

	private void makeInitialCall() {
		if (Iconstants.isOnline(getActivity())) {
			progress.setVisibility(View.VISIBLE);
			// "false" asks the shared endpoint for the non-administrative list.
			String[] values = { "false" };
			HRestClient client = new HRestClient();
			client.executeGetJson(getActivity(),
					URLData.getadministrativelistyrl(), keys, values, false,
					true, this, "", 0);

		} else {

			progress.setVisibility(View.GONE);
			message.setText(getResources().getString(R.string.noInterNet));

		}

	}

	@Override
	public void responceListener(String responce, int when) {
		// The spinner is hidden before the response is checked, so it stops on failure too.
		progress.setVisibility(View.GONE);

		if (responce.trim().length() > 0) {

			JSONArray jsonArray;
			try {
				JSONObject jobj = new JSONObject(responce);
				jsonArray = jobj.getJSONArray(getResources().getString(
						R.string.res_p_return_object));
				// Built fresh for each response, so rows from an earlier reply are not kept.
				ArrayList<AboutServiceClass> electedMembers = new ArrayList<AboutServiceClass>();
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						// A missing key in any element throws and skips setAdapter, so no partial
						// list is shown.
						Designation = jsonObj.getString("Designation");
						Name = jsonObj.getString("Name");
						PhoneInfo = jsonObj.getString("PhoneInfo");
						FaxInfo = jsonObj.getString("FaxInfo");
						Email = jsonObj.getString("Email");

						electedMembers.add(new AboutServiceClass(Designation, Name,
								PhoneInfo, Email, FaxInfo));

					}

					adapter = new aboutus_adapter(electedMembers, getActivity()
							.getApplicationContext());
					ElectList.setAdapter(adapter);

				} else {

					// No rows: only the message changes, and the list view keeps whatever it
					// showed before.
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
	 * Intentionally empty; nothing here issues adapter-driven requests.
	 */
	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {

	}

}
