/*
 * Shows one application's details from the JSON string passed in the fragment arguments under
 * "ApplicationStatusData". The view is inflated first and its views are bound, and only then is
 * the data parsed, because parsing writes straight into those views. Fields from "ResponseBody"
 * fill fixed text views. Each "WorkFlows" entry and each "PaymentDetails" entry becomes a block of
 * title/value rows built by createLayout, with addDivider separating the blocks. A JSONException
 * stops parsing where it occurs, and whatever was already filled stays on screen.
 */
package com.quaralio.mcf.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralio.mcf.R;
import com.quaralio.mcf.utils.DateUtilities;
import com.quaralio.mcf.view.QuaralioBoldTextView;
import com.quaralio.mcf.view.customTextViewLight;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusDetailFrag extends Fragment {
	
	/**
	 * Containers that receive the generated rows. Rows are appended in call order, so each block
	 * appears in array order.
	 */
	LinearLayout descListLayout, feeDetailsListLayout;
	QuaralioBoldTextView appNumber;
	customTextViewLight appName,type,subtype,status,date_accepted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.application_status_details_new, null);
		initializeViews(rootView);
		return rootView;
	}

	private void initializeViews(View rootView) {
		appNumber = (QuaralioBoldTextView) rootView.findViewById(R.id.appNumber);
		type = (customTextViewLight) rootView.findViewById(R.id.type);
		subtype = (customTextViewLight) rootView.findViewById(R.id.subtype);
		status = (customTextViewLight) rootView.findViewById(R.id.status);
		date_accepted = (customTextViewLight) rootView.findViewById(R.id.date_accepted);
		appName = (customTextViewLight) rootView.findViewById(R.id.appName);
		
		descListLayout = (LinearLayout) rootView.findViewById(R.id.descListLayout);
		feeDetailsListLayout = (LinearLayout) rootView.findViewById(R.id.feeDetailsListLayout);

		
		// ApplicationstatusFragment.responceListener sets these arguments with the raw server
		// response. With no arguments the inflated layout is shown unfilled.
		Bundle bundle = this.getArguments();

		if (bundle != null) {
			String responce = bundle.getString("ApplicationStatusData");
			parrseData(responce);
		}
	}

	private void parrseData(String responce) {
		try {
			JSONObject res = new JSONObject(responce);
			// An empty object such as {} skips all filling. getJSONObject throws if "ResponseBody"
			// is missing, and the catch below then leaves every view untouched.
			if (res != null && res.length() > 0) {
				JSONObject responseBody = res.getJSONObject("ResponseBody");
				// optString returns "" for a missing key, and dashIfEmpty turns that into "--".
				appName.setText(dashIfEmpty(responseBody.optString("AplicationName")));
				status.setText(dashIfEmpty(responseBody.optString("ApplicationStatus")));
				// "Permit/Renewal" gives type "Permit" and subtype "Renewal". Anything after a
				// second slash is not shown, and an empty part, as in "Permit/", shows "--".
				if (responseBody.optString("ApplicationType").contains("/")) {
					// The limit of -1 keeps trailing empty strings, so "Permit/" splits into
					// ["Permit", ""] and index 1 exists. With the default limit the array would
					// have one element and index 1 would throw.
					type.setText(dashIfEmpty(responseBody.optString("ApplicationType").split("/", -1)[0]));
					subtype.setText(dashIfEmpty(responseBody.optString("ApplicationType").split("/", -1)[1]));
				} else {
					type.setText(dashIfEmpty(responseBody.optString("ApplicationType")));
					subtype.setText("--");
				}
				// The dash is substituted before the date conversion, so a missing DateEntered
				// reaches getCalendarFromISODate as "--" rather than as "".
				date_accepted.setText(DateUtilities.getCalendarFromISODate(dashIfEmpty(responseBody.optString("DateEntered"))));
				appNumber.setText(dashIfEmpty(responseBody.optString("ApplicationNumber")));
				
				// optJSONArray gives null when the key is absent or not an array, which the null
				// check covers.
				JSONArray workFlows_array = responseBody.optJSONArray("WorkFlows");
				if(workFlows_array!=null && workFlows_array.length() > 0) {
					for (int i = 0; i < workFlows_array.length(); i++) {
						// getJSONObject and getString throw on a missing key. That aborts the rest
						// of this loop and the whole payment section, but rows already added stay.
						JSONObject obj = workFlows_array.getJSONObject(i);
						// Each workflow entry adds three rows. Passing true gives their titles the
						// Header colour.
						createLayout("Description: " , dashIfEmpty(obj.getString("TaskDesc")), descListLayout,true);
						createLayout("Target Date: " , DateUtilities.getCalendarFromISODate(dashIfEmpty(obj.getString("TargetDate"))), descListLayout,true);
						createLayout("Status: " , dashIfEmpty(obj.getString("TaskCompleted")), descListLayout,true);
					    // A visible 1-px divider goes between entries. After the last entry the
					    // divider is invisible and gets margins (0,10,0,0), which replace the
					    // (0,10,0,10) from addDivider, so it only adds trailing space.
					    if (i != workFlows_array.length() - 1) {
					    	addDivider(descListLayout).setVisibility(View.VISIBLE);
					    }
					    else{
					    	LinearLayout divider = addDivider(descListLayout);
							divider.setVisibility(View.INVISIBLE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
							params.setMargins(0, 10, 0, 0);
							divider.setLayoutParams(params);
					    }
					}
				}
				
				// Each payment entry adds four rows. Passing false gives their titles the red_text
				// colour.
				JSONArray paymentDetails_array = responseBody.optJSONArray("PaymentDetails");
				if(paymentDetails_array!=null && paymentDetails_array.length() > 0) {
					for (int i = 0; i < paymentDetails_array.length(); i++) {
						JSONObject obj = paymentDetails_array.getJSONObject(i);
						createLayout("Fee Description: " , dashIfEmpty(obj.getString("FeeDescription")), feeDetailsListLayout,false);
						createLayout("Payment Mode: " , dashIfEmpty(obj.getString("PaymentMode")), feeDetailsListLayout,false);
						// No date field is read for payments, so this row always shows "--".
						createLayout("Date: " , "--", feeDetailsListLayout,false);
						createLayout("Amount: " , dashIfEmpty(obj.getString("PaymentAmount")), feeDetailsListLayout,false);
					    if (i != paymentDetails_array.length() - 1) {
					    	addDivider(feeDetailsListLayout).setVisibility(View.VISIBLE);
					    }
					    else{
					    	LinearLayout divider = addDivider(feeDetailsListLayout);
							divider.setVisibility(View.INVISIBLE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
							params.setMargins(0, 10, 0, 0);
							divider.setLayoutParams(params);
					    }
					}
				}
				
			}
		} catch (JSONException e) {
			// Parse errors are only logged; no message reaches the user.
			e.printStackTrace();
		}

	}

	/**
	 * Null or zero-length text becomes "--". Whitespace passes through unchanged, so " " stays "
	 * ".
	 */
	private String dashIfEmpty(String text) {
		if(text==null || text.length() <=0){
			return "--";
		}
		return text;
	}

	/**
	 * Builds one row holding a bold title and a black value side by side, and appends it to the
	 * end of parentLayout. It also resets the parent's padding to (0,10,0,10) on every call, so
	 * repeated calls leave the same padding.
	 */
	private void createLayout(String title , String title_text, LinearLayout parentLayout ,boolean isFromDesc) {
		
		LinearLayout rowLayout = new LinearLayout(getActivity());
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		customTextViewLight text1 = new customTextViewLight(getActivity());
		text1.setText(title);
		if(isFromDesc){
			text1.setTextColor(getResources().getColor(R.color.Header));
		}else{
			text1.setTextColor(getResources().getColor(R.color.red_text));
		}
		
		text1.setTextSize(12);
		text1.setTypeface(Typeface.SANS_SERIF);
		text1.setTypeface(null, Typeface.BOLD);
		rowLayout.addView(text1);

		customTextViewLight text2 = new customTextViewLight(getActivity());
		text2.setText(title_text);
		text2.setTextColor(getResources().getColor(R.color.black));
		text2.setTextSize(12);
		text2.setTypeface(Typeface.SANS_SERIF);
		rowLayout.addView(text2);
		// Padding values are in pixels, as are the divider margins below.
		rowLayout.setPadding(10, 3, 10, 3);
		parentLayout.setPadding(0, 10, 0, 10);
		parentLayout.addView(rowLayout);
	}
	
	/**
	 * Appends a full-width, 1-px line coloured lightgrayyy with 10-px top and bottom margins. It
	 * returns the line so the caller can change its visibility and margins afterwards.
	 */
	private LinearLayout addDivider(LinearLayout parentLayout){
		LinearLayout divider = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(0, 10, 0, 10);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(getResources().getColor(R.color.lightgrayyy));
		parentLayout.addView(divider);
		return divider;
	}
	
}
