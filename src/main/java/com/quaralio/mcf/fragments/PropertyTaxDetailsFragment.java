/*
 * Shows one property's tax dues from a JSON string passed in the arguments under
 * "userPropertyTaxData", and offers a pay button that opens UserDetailsFragment with the payment
 * details. onCreateView finds the views and wires the button before showTheData fills them, so
 * showTheData can hide the button when nothing is owed or the data can't be read. The arguments
 * must also carry "PropertyID", which is read only when the button is pressed. Pressing it
 * replaces the content of R.id.fragment_second and adds the step to the back stack, so Back
 * returns here.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import de.keyboardsurfer.android.widget.crouton.Style;

public class PropertyTaxDetailsFragment extends Fragment {

	TextView tv_dueYear, txt_tenementNumber, txt_circle, txt_name,
			txt_address1, txt_address2, txt_duedate, txt_arrears_tax,
			txt_arrears_interest, txt_current_tax, txt_adjustment, txt_total;
	/**
	 * Hidden by showTheData when nothing is owed or parsing fails.
	 */
	public Button btn_paid;
	String DueYear;
	/**
	 * Set after showTheData, so it holds the tenement number shown, or the layout's default text
	 * if parsing failed.
	 */
	String CustomerNo1 = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_tax_details, null);
		txt_tenementNumber = (TextView) root
				.findViewById(R.id.tv_tenement_number);
		txt_circle = (TextView) root.findViewById(R.id.tv_circle);
		txt_name = (TextView) root.findViewById(R.id.tv_name);
		txt_address1 = (TextView) root.findViewById(R.id.tv_doornumber);
		txt_address2 = (TextView) root.findViewById(R.id.tv_locality);
		txt_duedate = (TextView) root.findViewById(R.id.tv_duedate);
		txt_arrears_tax = (TextView) root.findViewById(R.id.tv_arrears_tax);
		txt_arrears_interest = (TextView) root
				.findViewById(R.id.tv_arrears_interest);
		txt_current_tax = (TextView) root.findViewById(R.id.tv_current_tax);
		txt_adjustment = (TextView) root.findViewById(R.id.tv_adjustment);
		txt_total = (TextView) root.findViewById(R.id.tv_total);
		btn_paid = (Button) root.findViewById(R.id.btn_ispaid);

		btn_paid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				

				FragmentTransaction fragmentTransaction = getActivity()
						.getSupportFragmentManager().beginTransaction();

				UserDetailsFragment newFragment = new UserDetailsFragment();
				Bundle args = new Bundle();
				// Bundle values come from the displayed text, so they carry the formatting
				// showTheData applied: _amount is, for example, "Rs.1200" rather than a bare
				// number.
				args.putString("_name", txt_name.getText().toString());
				args.putString("_for",
						"Property tax- "
								+ txt_tenementNumber.getText().toString());
				args.putString("_address", txt_address1.getText().toString()
						+ "," + txt_address2.getText().toString());
				args.putString("_amount",
						txt_total.getText().toString().trim());
				args.putString("EntityID", txt_tenementNumber.getText().toString().trim());
				args.putString("EntityName", "PROPERTYTAX");
				args.putString("Circle", txt_circle.getText().toString());
				args.putString("AddressLine1", txt_address1.getText().toString());
				args.putString("AddressLine2", txt_address2.getText().toString());
				// City, State and ZipCode are sent as empty strings.
				args.putString("City","");
				args.putString("State","");
				args.putString("ZipCode","");
				args.putString("uniqueEntityNumber", getArguments().getString("PropertyID"));
				args.putInt("EntityType", 1);//1 means property
				newFragment.setArguments(args);

				fragmentTransaction.replace(R.id.fragment_second, newFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});

		String userPropertyTaxString = getArguments().getString("userPropertyTaxData");
		showTheData(userPropertyTaxString);
		CustomerNo1 = txt_tenementNumber.getText().toString();
		
		return root;
	}

	protected void showTheData(String data) {

		try {

			JSONObject responseJson = new JSONObject(data);

			// All fields sit inside the object named by R.string.res_p_return_object and are read
			// before any view is set, so a single missing key raises JSONException and leaves
			// every view unfilled.
			JSONObject mainJson = responseJson.getJSONObject(getResources()
					.getString(R.string.res_p_return_object));

			String userName = mainJson.getString("Name");
			String circle = mainJson.getString("Circle");
			String doorNumber = mainJson.getString("DoorNo");
			String Locality = mainJson.getString("Locality");
			String duesAsOnDate = mainJson.getString("DuesAsOnDate").split("T")[0];
			String arrearsTax = Utility.checkValid(mainJson
					.getString("ArrearsTax"));
			String arrearsInterest = Utility.checkValid(mainJson
					.getString("ArrearsInterest"));
			String currentTax = mainJson.getString("CurrentTax");
			String adjustment = Utility.checkValid(mainJson
					.getString("Adjustment"));
			String total = Utility.checkValid(mainJson.getString("Total"));
			mainJson.getString("Total");

			boolean isPaid = mainJson.getBoolean("IsPaid");

			String tenementNumber = mainJson.getString("TenementNumber");
		
			txt_name.setText(userName);
			txt_tenementNumber.setText(tenementNumber);
			txt_circle.setText(circle);
			txt_address1.setText(doorNumber);
			txt_address2.setText(Locality);
			txt_duedate.setText("Property Tax Dues");
			txt_arrears_tax.setText("Rs." + arrearsTax);

			txt_arrears_interest.setText("Rs." + arrearsInterest);
			txt_current_tax.setText("Rs." + currentTax);
			txt_adjustment.setText("Rs." + adjustment);
			txt_total.setText("Rs." + total);
			// The test uses the raw total, before "Rs." is added: a total of exactly "0", or one
			// holding a minus sign such as "-150", hides the button, as does IsPaid being true.
			if (isPaid || total.equals("0") || total.contains("-")) {
				btn_paid.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Nothing read can be paid for: the views keep their layout defaults.
			Utility.showCroton(getActivity(),
					getString(R.string.somethingwentwrong), Style.ALERT, true);
			btn_paid.setVisibility(View.GONE);
		}
	}

}
