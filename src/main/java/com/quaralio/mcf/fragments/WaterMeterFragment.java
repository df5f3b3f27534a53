/*
 * Takes a customer number, checks it is non-empty and the device online, and requests water-meter
 * details with the number sent under the key CustomerID. The reply reaches responceListener: an
 * empty one shows an error crouton, and any other is handed as a string to a new
 * WaterMeterDetailsFragment that replaces the content of R.id.fragment_second, with Back returning
 * here.
 */
package com.quaralio.mcf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.Utility;
import com.quaralio.mcf.view.QuaralioCustomButton;

/**
 * Asks for a customer number, looks it up, and on a non-empty reply opens
 * WaterMeterDetailsFragment with the raw JSON.
 */
public class WaterMeterFragment extends Fragment implements
		ServiceResponcehandler {
	private QuaralioCustomButton btn_water_submit;
	private EditText customerNumber;
	/**
	 * Paired by index with the values array built in getWaterMeterDetails.
	 */
	String[] keys = { "CustomerID" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.fragment_water_meter, null);
		customerNumber = (EditText) v.findViewById(R.id.waterCustomer);
		btn_water_submit = (QuaralioCustomButton) v.findViewById(R.id.btn_water_submit);
		btn_water_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKeyPad();
				// Not trimmed: a lone space passes the check and is sent.
				if (!customerNumber.getText().toString().isEmpty()) {
					getWaterMeterDetails();
				} else {
					Utility.showCroton(getActivity(),
							getResources().getString(R.string.water_validator),
							Style.ALERT, true);
				}
			}
		});

		return v;
	}

	private void getWaterMeterDetails() {

		// Offline, no request is made and responceListener is not reached.
		if ((Iconstants.isOnline(getActivity()))) {
			String values[] = { customerNumber.getText().toString() };
			HRestClient client = new HRestClient();
			client.executeGetJson(getActivity(),
					URLData.getWatermeterDetailsurl(), keys, values, true,
					true, this, "Please wait...", 0);
		} else {
			Utility.showCroton(getActivity(),
					getResources().getString(R.string.noInterNet), Style.ALERT,
					true);
		}
	}

	private void closeKeyPad() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(customerNumber.getWindowToken(), 0);
		// The keyboard is closed now, and the ALWAYS_HIDDEN mode stays on the activity's window,
		// keeping it closed when the window regains focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void responceListener(String responce, int when) {
		// Only a zero-length reply counts as empty; a whitespace-only reply still opens the
		// details screen.
		if (responce.matches("")) {
			Utility.showCroton(getActivity(),
					getString(R.string.somethingwentwrong), Style.ALERT, true);
		} else {

			FragmentTransaction fragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			WaterMeterDetailsFragment newFragment = new WaterMeterDetailsFragment();
			Bundle args = new Bundle();
			// Only the reply travels on; the typed customer number is not passed to the details
			// screen.
			args.putString("WatermeterDetails", responce);
			newFragment.setArguments(args);

			// replace destroys this fragment's view; Back pops the transaction and onCreateView
			// builds it again.
			fragmentTransaction.replace(R.id.fragment_second, newFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void responseListenerForAdapter(String responce, int when,
			int Position) {

	}
}
