/*
 * Takes a birth registration number from a text field and, when the device is online, sends it to
 * the birth-details URL through HRestClient with this fragment as the response handler. The submit
 * click hides the keyboard, rejects empty input with an alert, and otherwise calls
 * getBirthDetails. A non-empty reply arrives in responceListener, which replaces the
 * fragment_second container with BirthRegDetailsFragment and passes it the raw reply under
 * "userBirthData".
 */
package com.quaralio.mcf.fragments;

import android.app.Activity;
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
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.Utility;
import com.quaralio.mcf.view.QuaralioCustomButton;

public class BirthRegFragment extends Fragment implements
		ServiceResponcehandler {
	private QuaralioCustomButton btn_BirthRegIdSubmit;
	private EditText birthDetails;
	/**
	 * Parallel to the values array built in getBirthDetails: index 0 pairs the key RegNumber with
	 * the typed text.
	 */
	String[] keys = { "RegNumber" };
	GHMCRestInterface iface;
	Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.fragment_birth_enterbirth_regid, null);
		birthDetails = (EditText) v.findViewById(R.id.et_enter_birthregid);
		btn_BirthRegIdSubmit = (QuaralioCustomButton) v
				.findViewById(R.id.btn_birth_submit);
		btn_BirthRegIdSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before validation, so it closes whether the input is
				// accepted or rejected.
				closeKeyPad();
				if (birthDetails.getText().toString() != null
						&& !birthDetails.getText().toString().isEmpty()) {
					// Clears any error marker left on the field by an earlier attempt.
					birthDetails.setError(null);
					getBirthDetails();
				} else {
					Utility.showCroton(
							getActivity(),
							getResources().getString(
									R.string.birthreg_validator), Style.ALERT,
							true);
				}
			}
		});

		return v;
	}

	private void getBirthDetails() {

		// When offline, no request is made and only the no-internet alert is shown.
		if ((Iconstants.isOnline(getActivity()))) {
			String values[] = new String[1];
			values[0] = birthDetails.getText().toString();
			HRestClient client = new HRestClient();
			// Passing this registers the fragment as the ServiceResponcehandler, so the reply
			// comes back through responceListener.
			client.executeGetJson(getActivity(), URLData.getBirthDetailsurl(),
					keys, values, true, true, this, "Please wait...", 0);
		} else {
			Utility.showCroton(getActivity(),
					getResources().getString(R.string.noInterNet), Style.ALERT,
					true);
		}
	}

	private void closeKeyPad() {
		// Remove Keypad
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(birthDetails.getWindowToken(), 0);
		// Beyond hiding the keyboard now, this window mode keeps it hidden when the window regains
		// focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void responceListener(String responce, int when) {
		// matches("") is true only for an empty string, so an empty reply shows the generic error
		// and the user stays on this form.
		if (responce.matches("")) {
			Utility.showCroton(getActivity(),
					getString(R.string.somethingwentwrong), Style.ALERT, true);
		} else {

			FragmentTransaction fragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			BirthRegDetailsFragment newFragment = new BirthRegDetailsFragment();
			Bundle args = new Bundle();
			// The raw reply string is handed over unparsed under the key userBirthData.
			args.putString("userBirthData", responce);
			newFragment.setArguments(args);

			fragmentTransaction.replace(R.id.fragment_second, newFragment);
			// Adding to the back stack lets Back return to the registration-number form.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void responseListenerForAdapter(String responce, int when,
			int Position) {

	}
}
