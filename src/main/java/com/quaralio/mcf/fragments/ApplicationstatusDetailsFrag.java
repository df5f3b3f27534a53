/*
 * Shows a flat JSON application record, passed under "ApplicationStatusData", in fixed text views.
 * onCreateView binds every view before calling showTheData, because that method writes into them.
 * Arguments must be set before the view is created, since getArguments() is used without a check.
 * Fields are read in order with getString, so a missing key throws and leaves that view and all
 * later ones unfilled.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.utils.DateUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationstatusDetailsFrag extends Fragment {

	TextView status,applicant_num,applicant_name,phone_number,application_type,app_sub_type,date,date_of_expiration,address;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(	R.layout.application_status_details, null);
		status = (TextView)rootView.findViewById(R.id.status);
		applicant_num = (TextView)rootView.findViewById(R.id.application_number);
		applicant_name = (TextView)rootView.findViewById(R.id.applicat_name);
		phone_number = (TextView)rootView.findViewById(R.id.phone_number);
		application_type = (TextView)rootView.findViewById(R.id.application_type);
		app_sub_type = (TextView)rootView.findViewById(R.id.application_sub_type);
		date = (TextView)rootView.findViewById(R.id.date);
		date_of_expiration = (TextView)rootView.findViewById(R.id.date_of_expiration);
		address = (TextView)rootView.findViewById(R.id.address);
		
		
		// The raw string is parsed directly as the record; there is no "ResponseBody" wrapper as
		// in AppStatusDetailFrag.
		String applicationStatusData = getArguments().getString("ApplicationStatusData");
		showTheData(applicationStatusData);
		
		return rootView;
	}
	
	protected void showTheData(String data) {
		try {
			JSONObject mainJson = new JSONObject(data);
			status.setText(mainJson.getString("Status"));
			applicant_num.setText(mainJson.getString("ApplicationNumber"));
			applicant_name.setText(mainJson.getString("ApplicantName"));
			phone_number.setText(mainJson.getString("PhoneNumber"));
			application_type.setText(mainJson.getString("ApplicationType"));
			app_sub_type.setText(mainJson.getString("ApplicationSubType"));
			// Both date fields are formatted through DateUtilities.getDate before display.
			date.setText(DateUtilities.getDate(mainJson.getString("DateEntered")));
			date_of_expiration.setText(DateUtilities.getDate(mainJson.getString("DateOfExpiration")));
			address.setText(mainJson.getString("Address"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
