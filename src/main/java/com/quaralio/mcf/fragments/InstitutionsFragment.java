/*
 * Loads a list of hospitals from the server and shows it in a list view. onCreateView binds the
 * views and starts the request at once. The reply arrives later through the ServiceResponcehandler
 * callback responceListener, which turns each JSON entry into a GHMCInstituition and hands the
 * whole list to a DropAdapter. The progress view is shown while the request runs and is hidden
 * when the reply or the offline check ends it. The message view carries every outcome other than a
 * filled list.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.adapter.DropAdapter;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import com.quaralio.mcf.data.GHMCInstituition;
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.view.SampleProgressView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstitutionsFragment extends Fragment implements
		ServiceResponcehandler {
	Button InstMap;
	SampleProgressView progress;
	TextView message,InstitutionMap;
	ListView institutionList;
	DropAdapter adapter;
	ArrayList<GHMCInstituition> arrInstituition;
	GHMCRestInterface iface;
	ArrayList<Double> LangitudeList= new ArrayList<Double>();
	ArrayList<Double> LongitudeList= new ArrayList<Double>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_institutions, null);
		InstMap=(Button)root.findViewById(R.id.InstaMap);
		progress = (SampleProgressView) root.findViewById(R.id.progress);
		message = (TextView) root.findViewById(R.id.message);
		institutionList = (ListView) root.findViewById(R.id.Institutions_List);

		makeInitialCall();
		
		return root;
	}

	private void makeInitialCall() {
		// When offline no request is made and the callback never runs, so the progress view has to
		// be hidden here instead.
		if (Iconstants.isOnline(getActivity())) {

			progress.setVisibility(View.VISIBLE);
			
			// No query parameters are sent. Tag 0 comes back as when in responceListener.
			new HRestClient().executeGetJson(getActivity(),URLData.getHospitalsurl(), new String[]{}, new String[]{}, 
					false, true,this,"",0);
			
			
		} else {
			progress.setVisibility(View.GONE);
			message.setText(getResources().getString(R.string.noInterNet));
		}
	}

	@Override
	public void responceListener(String responce, int when) {

		progress.setVisibility(View.GONE);
		// A blank or whitespace-only body counts as a failure, the same as a parse error below.
		if (responce.trim().length() > 0) {
			try {
				// A fresh list is made for each reply, so a repeated call replaces the entries
				// rather than appending to them.
				arrInstituition = new ArrayList<GHMCInstituition>();

				JSONObject jsonResponseObj = new JSONObject(responce);
				// The entries sit in an array under the key named by the res_p_return_object
				// string resource.
				JSONArray jsonArray = jsonResponseObj.getJSONArray(getResources()
						.getString(R.string.res_p_return_object));

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each field is read strictly: a missing key or a non-numeric coordinate
						// throws, the catch shows the error text, and no adapter is set, so
						// entries already parsed are not shown.
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						
						String InstitutionName=jsonObj.getString("InstitutionName");
						String Locality=jsonObj.getString("Locality");
						String Speciality=jsonObj.getString("Speciality");
						String Address=jsonObj.getString("Address");
						double Latitude=jsonObj.getDouble("Latitude");
						double Longitude=jsonObj.getDouble("Longitude");
						
						// The second constructor argument is the fixed "-1" for every entry and is
						// not read from the JSON.
						arrInstituition.add(new GHMCInstituition(Address, "-1", InstitutionName, Latitude, Locality, Longitude, Speciality));

					}

					 // The adapter is built only after every entry has parsed, so the list view
					 // changes once, with the complete list.
					 adapter = new DropAdapter(this,
							R.layout.fragment_institutions_listviewitems, arrInstituition);
					institutionList.setAdapter(adapter);

				} else {
					message.setText("No Hospitals Found");
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.setText(getResources().getString(
						R.string.somethingwentwrong));
			}
		} else {
			message.setText(getResources()
					.getString(R.string.somethingwentwrong));
		}

	}

	@Override
	public void responseListenerForAdapter(String resp, int when, int position) {
		
	}
}
