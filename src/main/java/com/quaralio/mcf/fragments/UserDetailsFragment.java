/*
 * Collects and checks billing details for a bill payment, fetches the merchant and order data from
 * the server, and then opens WebViewActivity to take the payment. The caller passes the bill data
 * as arguments, which getValuesFromIntent reads; the form is pre-filled from Prefs. Submit runs
 * validateForm and then getMarchentDetails, whose response comes back through responceListener
 * with tag 0. That handler fills the merchant fields, saves the entered details and calls
 * goToPayment, which relies on those fields being set first. The activity result swaps the form
 * for a status panel, and btn_repay then either reopens the form or pops back out of the payment
 * flow.
 */
package com.quaralio.mcf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import com.quaralio.mcf.ccavenue.ServiceUtility;
import com.quaralio.mcf.ccavenue.WebViewActivity;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.data.PaymentObject;
import com.quaralio.mcf.data.SelectNewRequestSpinner;
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.sqlite.AllTables;
import com.quaralio.mcf.sqlite.DBUtils;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.InputValidation;
import com.quaralio.mcf.utils.Prefs;
import com.quaralio.mcf.utils.Utility;
import com.quaralio.mcf.view.QuaralioCustomButton;

import org.json.JSONObject;

/**
 * Implements the response handler so HRestClient can call back responceListener with the integer
 * tag given on each request.
 */
public class UserDetailsFragment extends Fragment implements
		ServiceResponcehandler {

	QuaralioCustomButton btn_Submit, btn_repay;

	EditText edt_name, edt_Email, edt_phonenumber, edt_zipcode, edt_city,
			edt_state, edt_address;

	Spinner edt_countryType;

	GHMCRestInterface iface;

	/**
	 * Copied from the fragment arguments in getValuesFromIntent; amount keeps any "Rs." prefix
	 * until goToPayment strips it.
	 */
	String name, _for, address, amount, EntityName, EntityID;

	String circle, addressLine1, addressLine2, uniqueEntityNumber, propertyID;
	int entityType;
	/**
	 * The merchant and gateway fields from here to AccessType are only filled in responceListener,
	 * so goToPayment must not run before a tag-0 response has been parsed.
	 */
	String vMerchantId;
	String vCurrency;
	String vRedirectURl;
	String vcancelURl;
	String vrsaKeyURl;
	String vAccessCode;
	String AccessType;
	/**
	 * Holds the payment result intent so the tag-2 response branch can read its tracking_id.
	 */
	Intent paymentData;
	TextView paymentstatus;
	LinearLayout userDetailsLayout, statusDetailsLayout;
	String OrderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.user_details,
				null);
		edt_name = (EditText) root.findViewById(R.id.user_details_name);
		edt_Email = (EditText) root.findViewById(R.id.user_details_email);
		edt_phonenumber = (EditText) root
				.findViewById(R.id.user_details_mobilenumber);
		edt_zipcode = (EditText) root.findViewById(R.id.user_details_zipcode);
		edt_city = (EditText) root.findViewById(R.id.user_details_city);
		edt_state = (EditText) root.findViewById(R.id.user_details_state);
		edt_countryType = (Spinner) root.findViewById(R.id.user_details_country);
		edt_address = (EditText) root.findViewById(R.id.user_details_address);
		btn_Submit = (QuaralioCustomButton) root.findViewById(R.id.btnGopay);
		btn_repay = (QuaralioCustomButton) root.findViewById(R.id.btn_repay);
		
		// The country list comes from a string-array resource and is wrapped in
		// SelectNewRequestSpinner before it is set on the spinner.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.country_array,R.layout.select_complaint_type);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		edt_countryType.setAdapter(new SelectNewRequestSpinner(adapter,R.layout.select_complaint_type, getActivity()));
		// The position is looked up in the raw adapter and shifted by one when applied to the
		// wrapped spinner; if "India" is missing, getPosition gives -1 and the selection becomes
		// 0.
		int defaultpos = adapter.getPosition("India");
		edt_countryType.setSelection(defaultpos + 1);

		btn_repay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label set by onActivityResult picks the action: "Pay" (after a failure)
				// shows the form again, while any other label pops two back-stack entries for
				// PROPERTYTAX or WATERMETER and does nothing for other entity names.
				if (btn_repay.getText().toString().equalsIgnoreCase("Pay")) {
					userDetailsLayout.setVisibility(View.VISIBLE);
					statusDetailsLayout.setVisibility(View.GONE);
				} else {
					if (EntityName.equalsIgnoreCase("PROPERTYTAX")) {
						getActivity().getSupportFragmentManager()
								.popBackStack();
						getActivity().getSupportFragmentManager()
								.popBackStack();
					} else if (EntityName.equalsIgnoreCase("WATERMETER")) {
						getActivity().getSupportFragmentManager()
								.popBackStack();
						getActivity().getSupportFragmentManager()
								.popBackStack();
					}
				}
			};
		});

		// These views are found after the repay listener is attached, which works because the
		// listener only reads them when clicked.
		paymentstatus = (TextView) root.findViewById(R.id.paymentstatus);

		userDetailsLayout = (LinearLayout) root
				.findViewById(R.id.user_details_screen);
		statusDetailsLayout = (LinearLayout) root
				.findViewById(R.id.status_details_screen);
		statusDetailsLayout.setVisibility(View.GONE);

		// Must run after the EditTexts are found, because it writes the saved values into them.
		getValuesFromIntent();

		btn_Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Payment is not started here; it starts only after the server returns the
				// merchant details.
				if (validateForm()) {
					getMarchentDetails();
				}

			}
		});

		return root;
	}

	/**
	 * Checks run in a fixed order: name, email, address, zip code, city, state, then phone. The
	 * first failure shows its alert and stops the remaining checks, and isSuccess becomes true
	 * only when every check passes; for example, an empty name shows only nameNotValid.
	 */
	private boolean validateForm() {
		boolean isSuccess = false;

		if (edt_name != null && edt_name.getText().toString().trim().length() > 0) {
			Boolean validationEmail = Patterns.EMAIL_ADDRESS
					.matcher(edt_Email.getText().toString()).matches();
			if (!validationEmail) {
				Utility.showCroton(getActivity(),
						getString(R.string.EmailNotValid), Style.ALERT, true);
			} else if (edt_address != null
					&& edt_address.getText().toString().trim().length() > 0) {
				Boolean validationZipcode = InputValidation
						.isValidZipcode(edt_zipcode.getText().toString());
				
				if (!validationZipcode) {
					Utility.showCroton(getActivity(),
							getString(R.string.ZipCode), Style.ALERT, true);
				} else if (edt_city != null
						&& edt_city.getText().toString().trim().length() > 0) {
					if (edt_state != null
							&& edt_state.getText().toString().trim().length() > 0) {

								String phonenumber = edt_phonenumber.getText().toString();
								// Only the length is tested: a 10-character value passes, while 9
								// or 11 characters shows the alert.
								if (phonenumber.length() != 10) {
									Utility.showCroton(getActivity(),
											"Please enter valid 10 digit mobile number",
											Style.ALERT, true);
								} else {
									isSuccess = true;
								}

					} else {
						Utility.showCroton(getActivity(),
								getString(R.string.stateNotValid), Style.ALERT,
								true);
					}

				} else {
					Utility.showCroton(getActivity(),
							getString(R.string.CityNotValid), Style.ALERT, true);
				}

			} else {
				Utility.showCroton(getActivity(),
						getString(R.string.addressNotValid), Style.ALERT, true);
			}

		} else {
			Utility.showCroton(getActivity(),
					getString(R.string.nameNotValid), Style.ALERT, true);
		}

		return isSuccess;
	}

	/**
	 * Needs non-null arguments. A string key that is absent reads as null, and an absent
	 * EntityType reads as 0 through Bundle.getInt. Form fields take the values stored by
	 * responceListener, with "" when nothing was stored.
	 */
	private void getValuesFromIntent() {

		name = getArguments().getString("_name");
		_for = getArguments().getString("_for");
		address = getArguments().getString("_address");
		amount = getArguments().getString("_amount");
		EntityID = getArguments().getString("EntityID");
		EntityName = getArguments().getString("EntityName");
		edt_name.setText(Prefs.getString("_name_", ""));
		edt_Email.setText(Prefs.getString("_email_", ""));
		edt_phonenumber.setText(Prefs.getString("_phone_", ""));
		edt_zipcode.setText(Prefs.getString("_zipcode_", ""));
		edt_city.setText(Prefs.getString("_city_", ""));
		edt_state.setText(Prefs.getString("_state_", ""));
		edt_address.setText(Prefs.getString("_address_", ""));
		
		circle = getArguments().getString("Circle");
		addressLine1 = getArguments().getString("AddressLine1");
		addressLine2 = getArguments().getString("AddressLine2");
		uniqueEntityNumber = getArguments().getString("uniqueEntityNumber");
		entityType = getArguments().getInt("EntityType");

		propertyID = getArguments().getString("PropertyID");

	}

	/**
	 * Builds the payment request from the server's merchant data and the form values. For example,
	 * an amount of "Rs.1500" is sent as "1500". The request code 10101 is the one onActivityResult
	 * matches.
	 */
	public void goToPayment() {
		Integer randomNum = ServiceUtility.randInt(0, 9999999);
		String vAmount = ServiceUtility.chkNull(amount).toString()
				.replace("Rs.", "").trim();
		// If the access code, merchant id, currency or amount is empty, the alert is shown and no
		// activity starts.
		if (!vAccessCode.equals("") && !vMerchantId.equals("")
				&& !vCurrency.equals("") && !vAmount.equals("")) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			
			intent.putExtra("access_code", vAccessCode.trim());
			intent.putExtra("merchant_id", vMerchantId.trim());
			intent.putExtra("order_id", ServiceUtility.chkNull(OrderId).toString().trim());
			intent.putExtra("currency", vCurrency.trim());
			intent.putExtra("amount", vAmount.trim());
			intent.putExtra("redirect_url", vRedirectURl.trim());
			intent.putExtra("cancel_url", vcancelURl.trim());
			intent.putExtra("rsa_key_url", vrsaKeyURl.trim());
			intent.putExtra("our_accesstype_tag", AccessType);
			// The entity number is passed through as the merchant parameter so it travels with the
			// order.
			intent.putExtra("merchantParam", uniqueEntityNumber);

			intent.putExtra("billing_country", edt_countryType.getSelectedItem().toString().trim());

			intent.putExtra("billing_name", ServiceUtility
					.chkNull(edt_name.getText().toString()).toString().trim());
			intent.putExtra("billing_zip", ServiceUtility
					.chkNull(edt_zipcode.getText().toString()).toString()
					.trim());
			intent.putExtra("billing_city", ServiceUtility
					.chkNull(edt_city.getText().toString()).toString().trim());
			intent.putExtra("billing_state", ServiceUtility
					.chkNull(edt_state.getText().toString()).toString().trim());
			intent.putExtra("billing_address", ServiceUtility
					.chkNull(edt_address.getText().toString()).toString()
					.trim());
			intent.putExtra("billing_tel", ServiceUtility
					.chkNull(edt_phonenumber.getText().toString()).toString()
					.trim());
			intent.putExtra("billing_email", ServiceUtility
					.chkNull(edt_Email.getText().toString()).toString().trim());

			startActivityForResult(intent, 10101);

		} else {
			Utility.showCroton(getActivity(), "All parameters are mandatory.",
					Style.ALERT, true);
		}

	}

	/**
	 * For request 10101, the status panel replaces the form. Result 1 shows success and labels the
	 * button "Ok", so the next click leaves the flow. Results 2 and 3 show failure with a "Pay"
	 * label, so the next click reopens the form. Result 4 sets the same failure state but shows
	 * the form again at once. Any other code leaves the status panel showing whatever text it
	 * already had.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10101) {
			userDetailsLayout.setVisibility(View.GONE);
			statusDetailsLayout.setVisibility(View.VISIBLE);
			switch (resultCode) {
			case 1:

				paymentstatus
						.setText("Your payment has been successfully processed.Thank you.");
				btn_repay.setText("Ok");
				break;
			case 2:

				paymentstatus
						.setText("Your payment has been failed to process.Please try again.");
				btn_repay.setText("Pay");
				break;
			case 3:

				paymentstatus
						.setText("Your payment has been failed to process.Please try again.");
				btn_repay.setText("Pay");
				break;

			case 4:
				userDetailsLayout.setVisibility(View.VISIBLE);
				statusDetailsLayout.setVisibility(View.GONE);
				paymentstatus
						.setText("Your payment has been failed to process.Please try again.");
				btn_repay.setText("Pay");
				break;

			default:
				break;
			}

		}

		// Runs for every request code, including 10101.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the keys and values pairwise by index, so both arrays must keep the same length and
	 * order (15 entries each); City, State and ZipCode are sent empty.
	 */
	private void updatePaymnetStatus(Intent data) {
		if (Iconstants.isOnline(getActivity())) {
			String[] keys = { "TransactionID", "CustomerName",
					"CustomerAddress", "CustomerContactNumber", "AmountPaid",
					"UniquePropertyNumber", "PropertyId", "Name", "Circle",
					"AddressLine1", "AddressLine2", "City", "State", "ZipCode",
					"Email" };
			String[] values = { data.getStringExtra("tracking_id"),
					edt_name.getText().toString(), address,
					edt_phonenumber.getText().toString(), amount, EntityID,
					propertyID, name, circle, addressLine1, addressLine2, "",
					"", "", edt_Email.getText().toString() };
			// Stored before the request so later response handling can read the tracking id.
			paymentData = data;
			try {
				HRestClient client = new HRestClient();
				client.executePostJson(getActivity(),
						URLData.getUpdatePaymentInfourl(), keys, values, true,
						true, this, "Updating Payment Info..", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utility.showCroton(getActivity(),
					getResources().getString(R.string.noInterNet),
					Style.ALERT, true);
		}

	}

	private void getMarchentDetails() {
		if (Iconstants.isOnline(getActivity())) {
			// The int is turned into a string for the query, so EntityType 2 is sent as "2"; tag 0
			// routes the reply to the first branch of responceListener.
			String[] values = { uniqueEntityNumber, entityType + "" };
			HRestClient client = new HRestClient();
			client.executeGetJson(getActivity(), URLData.getOrderDetailsurl(),
					new String[] { "uniqueEntityNumber", "entityType" }, values,
					true, true, this, "Processing...", 0);
		} else {
			Utility.showCroton(getActivity(),
					getActivity().getResources().getString(R.string.noInterNet),
					Style.ALERT, true);
		}

	}

	private void submitDetails() {
		if (!Iconstants.isOnline(getActivity())) {
			Utility.showCroton(getActivity(),
					getActivity().getResources().getString(R.string.noInterNet),
					Style.ALERT, true);
		}

	}

	private void closeKeyPad() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Dispatches on the tag given at request time: 0 parses the merchant and order details, 1
	 * saves the form and pays, and 2 records the payment locally.
	 */
	@Override
	public void responceListener(String responce, int when) {
		if (when == 0) {
			if (responce.length() > 0) {
				try {
					JSONObject responseJson = new JSONObject(responce);
					// The wrapper key is read from a string resource, so the response must nest
					// its data under that name.
					JSONObject obj = responseJson.getJSONObject(getResources().getString(
							R.string.res_p_return_object));
					vMerchantId = obj.getString("MerchantID");
					vCurrency = obj.getString("Currency");
					vRedirectURl = obj.getString("RedirectURL");
					vcancelURl = obj.getString("CancelURL");
					// The RSA key URL is the gateway server address with a fixed service path
					// added to its end.
					vrsaKeyURl = obj.getString("MerchantGatewayServer").concat(
							"/eCorpUtilityService/GetRSAKey");
					vAccessCode = obj.getString("MerchantAccessCode");
					AccessType = obj.getString("AccessType");

					OrderId = obj.getString("OrderID");

					if (ServiceUtility.chkNullEmpty(vMerchantId)
							&& ServiceUtility.chkNullEmpty(vCurrency)
							&& ServiceUtility.chkNullEmpty(vRedirectURl)
							&& ServiceUtility.chkNullEmpty(vcancelURl)
							&& ServiceUtility.chkNullEmpty(vrsaKeyURl)
							&& ServiceUtility.chkNullEmpty(vAccessCode)) {
						// The details are saved only after the merchant data is accepted, under
						// the same keys getValuesFromIntent reads, so the next visit pre-fills the
						// form.
						Prefs.putString("_name_", edt_name.getText()
								.toString());
						Prefs.putString("_email_", edt_Email.getText()
								.toString());
						Prefs.putString("_phone_", edt_phonenumber.getText()
								.toString());
						Prefs.putString("_zipcode_", edt_zipcode.getText()
								.toString());
						Prefs.putString("_city_", edt_city.getText().toString());
						Prefs.putString("_state_", edt_state.getText()
								.toString());
						Prefs.putString("_address_", edt_address.getText()
								.toString());
						goToPayment();
					} else {
						Utility.showCroton(getActivity(),
								"Unable to get Payment details. Please try again.",
								Style.ALERT, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utility.showCroton(getActivity(), getResources()
							.getString(R.string.somethingwentwrong), Style.ALERT,
							true);
				}

			} else {
				Utility.showCroton(getActivity(), getResources()
						.getString(R.string.somethingwentwrong), Style.ALERT,
						true);
			}

		} else if (when == 1) {
			if (responce.length() > 0) {
				btn_Submit.setEnabled(true);
				Prefs.putString("_name_", edt_name.getText().toString());
				Prefs.putString("_email_", edt_Email.getText().toString());
				Prefs.putString("_phone_", edt_phonenumber.getText().toString());
				Prefs.putString("_zipcode_", edt_zipcode.getText().toString());
				Prefs.putString("_city_", edt_city.getText().toString());
				Prefs.putString("_state_", edt_state.getText().toString());
				Prefs.putString("_address_", edt_address.getText().toString());
				goToPayment();
			} else {
				Utility.showCroton(getActivity(), getResources()
						.getString(R.string.somethingwentwrong), Style.ALERT,
						true);
			}
		} else if (when == 2) {
			// An empty response stores a payment row with status "0", keyed by this entity and the
			// tracking id from paymentData, so paymentData must already be set.
			if (responce.matches("")) {
				PaymentObject obj = new PaymentObject();
				obj.setEntityID(EntityID);
				obj.setEntityName(EntityName);
				obj.setTransactionID(paymentData.getStringExtra("tracking_id"));
				obj.setStatus("0");
				DBUtils.getDBUttils(getActivity()).insertOrUpdateTable(
						AllTables.PAYMENTS_TABLE, obj, true, "");
			}
		}

	}

	/**
	 * Left empty; this fragment does not use adapter callbacks.
	 */
	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {

	}

}
