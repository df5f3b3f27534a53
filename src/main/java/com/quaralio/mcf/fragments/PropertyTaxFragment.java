/*
 * Takes a tenement number, checks it is non-empty and the device online, and requests the
 * property-tax details with the number sent under the key TenementNumber. The reply reaches
 * responceListener: an empty one shows an error crouton, and any other is passed on as a string,
 * together with the typed number, to a new PropertyTaxDetailsFragment that replaces the content of
 * R.id.fragment_second.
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
 * Asks for a tenement number, looks it up, and on a non-empty reply opens
 * PropertyTaxDetailsFragment with the raw JSON.
 */
public class PropertyTaxFragment extends Fragment implements
		ServiceResponcehandler {
	private QuaralioCustomButton btn_search;
	private EditText tenementNumber;
	/**
	 * Paired by index with the values array built in getPropertyTaxDetails, so both must keep the
	 * same length.
	 */
	String[] keys = { "TenementNumber" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout_ attributes on the layout's root are not applied.
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.fragment_propertytax, null);
		tenementNumber = (EditText) v.findViewById(R.id.et_property_tax);
		btn_search = (QuaralioCustomButton) v.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKeyPad();
				// Not trimmed: a lone space passes the check and is sent.
				if (!tenementNumber.getText().toString().isEmpty()) {
					getPropertyTaxDetails();
				} else {
					Utility.showCroton(getActivity(),
							getResources().getString(R.string.tax_validator),
							Style.ALERT, true);
				}
			}
		});

		return v;
	}

	private void getPropertyTaxDetails() {

		// Offline, no request is made and responceListener is not reached.
		if ((Iconstants.isOnline(getActivity()))) {
			String values[] = { tenementNumber.getText().toString() };
			HRestClient client = new HRestClient();
			client.executeGetJson(getActivity(),
					URLData.getPropetrytaxDetailsurl(), keys, values, true,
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
		imm.hideSoftInputFromWindow(tenementNumber.getWindowToken(), 0);
		// The ALWAYS_HIDDEN mode stays on the activity's window, keeping the keyboard closed when
		// the window regains focus.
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
			PropertyTaxDetailsFragment newFragment = new PropertyTaxDetailsFragment();
			Bundle args = new Bundle();
			args.putString("userPropertyTaxData", responce);
			// The payment screen sends this number as uniqueEntityNumber.
			args.putString("PropertyID", tenementNumber.getText().toString());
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
