/*
 * Loads the service types when its view is created, lists their titles, and when one is tapped
 * loads that type's places and opens them on the map. Both requests go through makeCall and return
 * to responceListener, which tells them apart by the when tag and parses the array under the key
 * named by R.string.res_p_return_object. The types field links the two steps: it is filled from
 * the first reply and indexed by the tapped row's position. Subclasses override layout and
 * showTypes.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import com.quaralio.mcf.data.WhereCanIItem;
import com.quaralio.mcf.data.WhereCanILocation;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.view.SampleProgressView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the service types; the chosen type's places open on the map (GhmcMapFragment).
 */
public class WhereToFragment extends Fragment implements
		ServiceResponcehandler, AdapterView.OnItemClickListener {
	/**
	 * Request tags passed as when and handed back to responceListener.
	 */
	static final int TYPES = 0, PLACES = 1;

	SampleProgressView progress;
	TextView message;
	ListView typeList;
	ArrayList<WhereCanIItem> types = new ArrayList<WhereCanIItem>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every layout returned by layout() must hold the progress, message and options_listview
		// views looked up here.
		ViewGroup root = (ViewGroup) inflater.inflate(layout(), null);
		progress = (SampleProgressView) root.findViewById(R.id.progress);
		message = (TextView) root.findViewById(R.id.message);
		typeList = (ListView) root.findViewById(R.id.options_listview);
		typeList.setOnItemClickListener(this);

		makeCall(URLData.getServiceTypeListurl(), new String[] {},
				new String[] {}, TYPES);
		return root;
	}

	int layout() {
		return R.layout.fragment_whereto;
	}

	private void makeCall(String url, String[] keys, String[] values, int when) {
		if (Iconstants.isOnline(getActivity())) {
			// Clears an earlier error or no-result text before the new request.
			message.setText("");
			progress.setVisibility(View.VISIBLE);
			new HRestClient().executeGetJson(getActivity(), url, keys, values,
					false, true, this, "", when);
		} else {
			// Offline, the handler is never called, so the wheel is hidden here instead.
			progress.setVisibility(View.GONE);
			message.setText(getResources().getString(R.string.noInterNet));
		}
	}

	/**
	 * Lets the user choose among the types.
	 */
	void showTypes() {
		ArrayList<String> titles = new ArrayList<String>();
		for (WhereCanIItem type : types) {
			titles.add(type.title);
		}
		// Rows are in the same order as types, which lets onItemClick index types by row position.
		typeList.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.where_i_item, R.id.title, titles));
	}

	void showPlaces(WhereCanIItem type) {
		makeCall(URLData.getServiceDetailsurl(),
				new String[] { "ServiceTypeID" },
				new String[] { type.servicetypeID }, PLACES);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showPlaces(types.get(position));
	}

	@Override
	public void responceListener(String responce, int when) {
		progress.setVisibility(View.GONE);
		// Blank or whitespace-only replies fall to the generic error below.
		if (responce.trim().length() > 0) {
			try {
				JSONArray jsonArray = new JSONObject(responce)
						.getJSONArray(getResources().getString(
								R.string.res_p_return_object));
				// An empty array ends either request with the no-result message, without calling
				// showTypes or opening the map.
				if (jsonArray.length() == 0) {
					message.setText(getResources().getString(
							R.string.no_result_found));
				} else if (when == TYPES) {
					// A fresh list replaces the previous types, so the rows always match the
					// latest reply.
					types = new ArrayList<WhereCanIItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						WhereCanIItem type = new WhereCanIItem();
						type.title = jsonObj.getString("ServiceTypeName");
						type.servicetypeID = jsonObj.getString("ServiceTypeID");
						types.add(type);
					}
					showTypes();
				} else {
					ArrayList<WhereCanILocation> places = new ArrayList<WhereCanILocation>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						WhereCanILocation place = new WhereCanILocation();
						place.Address = jsonObj.getString("Address");
						// getDouble also accepts a numeric string; any other value throws and
						// lands in the catch.
						place.Latitude = jsonObj.getDouble("Latitude");
						place.Longitude = jsonObj.getDouble("Longitude");
						places.add(place);
					}
					openMap(places);
				}
			} catch (Exception e) {
				// A missing field or bad value anywhere in the array shows the generic error, and
				// nothing is listed or mapped.
				e.printStackTrace();
				message.setText(getResources().getString(
						R.string.somethingwentwrong));
			}
		} else {
			message.setText(getResources()
					.getString(R.string.somethingwentwrong));
		}
	}

	private void openMap(ArrayList<WhereCanILocation> places) {
		Bundle args = new Bundle();
		args.putSerializable("MYLocation", places);
		GhmcMapFragment mapFragment = new GhmcMapFragment();
		mapFragment.setArguments(args);
		// add, as the hospitals' map does: Back returns to this screen as it was.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_second, mapFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {
	}
}
