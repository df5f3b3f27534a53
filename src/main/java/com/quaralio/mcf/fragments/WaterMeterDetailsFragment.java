/*
 * Shows one water meter bill parsed from a JSON string argument and lets the user pay it. The pay
 * button opens UserDetailsFragment with the bill's fields as arguments and EntityType 2. It
 * replaces fragment_second and adds the transaction to the back stack, which is one of the two
 * entries UserDetailsFragment pops when leaving the flow.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaralio.mcf.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterMeterDetailsFragment extends Fragment  {
	
	TextView acno,customer_name,addline1,addline2,city,cbAmt,arrAmt,totalAmt;
	String waterMeterData;
	Button payButton,btnPay;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_water_bill_pay, null);
		// The argument must be present, since showTheData logs and parses it directly.
		waterMeterData = getArguments().getString("WatermeterDetails");
		
		payButton=(Button)root.findViewById(R.id.btnPayWaterBill);
		acno=(TextView)root.findViewById(R.id.txtCustomerAccountNo);
		customer_name=(TextView)root.findViewById(R.id.txtCustomername);
		addline1=(TextView)root.findViewById(R.id.txtCustomerAddressLine1);
		addline2=(TextView)root.findViewById(R.id.txtCustomerAddressLine2);
		city=(TextView)root.findViewById(R.id.txtcity);
		cbAmt=(TextView)root.findViewById(R.id.CurrentBillAmount);
		arrAmt=(TextView)root.findViewById(R.id.CurrentArrearsAmount);
		totalAmt=(TextView)root.findViewById(R.id.TotalAmount);
		
		showTheData(waterMeterData);
		
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			 	UserDetailsFragment newFragment = new UserDetailsFragment();
			 	Bundle args = new Bundle();
			 	args.putString("_name",customer_name.getText().toString());
			 	args.putString("_for","Water meter- "+acno.getText().toString());
			 	args.putString("_address",addline1.getText().toString()+","+addline2.getText().toString());
			 	// The displayed total keeps its "Rs." prefix; UserDetailsFragment strips it before
			 	// sending.
			 	args.putString("_amount",totalAmt.getText().toString().trim());
			 	args.putString("EntityID",acno.getText().toString().trim());
			 	args.putString("EntityName","WATERMETER");
			 	args.putInt("EntityType",2);
			 	// The account number doubles as EntityID and as the unique entity number used for
			 	// the merchant details query.
			 	args.putString("uniqueEntityNumber",acno.getText().toString().trim());
				newFragment.setArguments(args);
				fragmentTransaction.replace(R.id.fragment_second, newFragment);
				fragmentTransaction.addToBackStack(null);
			   	fragmentTransaction.commit();
			}
		});
		return root;
	}

	/**
	 * Fills the views from the return object. The second address row shows Circle and the city row
	 * shows AddressLine2, and each amount gets a "Rs." prefix.
	 */
	protected void showTheData(String data) {

		try {
			Log.v("Water meter", data);
			JSONObject responseJson = new JSONObject(data);
			JSONObject mainJson = responseJson.getJSONObject(getResources().getString(
					R.string.res_p_return_object));
			acno.setText(mainJson.getString("CustomerNumber"));
			customer_name.setText(mainJson.getString("Name"));
			addline1.setText(mainJson.getString("AddressLine1"));
			addline2.setText(mainJson.getString("Circle"));
			city.setText(mainJson.getString("AddressLine2"));
			cbAmt.setText("Rs."+mainJson.getString("CurrentBill"));
			arrAmt.setText("Rs."+mainJson.getString("Arrears"));
			totalAmt.setText("Rs."+mainJson.getString("Total"));
			
			boolean isPaid = mainJson.getBoolean("IsPaid");
			
			// Hides the pay button when the bill is marked paid, when Total is exactly "0", or
			// when it contains "-" (for example "-150"); a Total of "0.00" leaves the button
			// visible.
			if(isPaid || mainJson.getString("Total").equals("0") || mainJson.getString("Total").contains("-")){
				payButton.setVisibility(View.GONE);
			}
			
		} catch (JSONException e) {
			// Any missing key stops the filling at that point; views already set keep their
			// values, and the pay button stays visible.
			e.printStackTrace();
		}

	}
}
