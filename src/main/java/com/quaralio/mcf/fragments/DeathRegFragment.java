/*
 * Reads a death registration number, sends it to the death-details service, and then shows the
 * result. A click hides the keyboard, refuses an empty field with an alert, and otherwise calls
 * makeInitialCall when the device is online. A non-empty reply arrives in responceListener, which
 * replaces the fragment_second container with DeathRegDetailsFragment and passes the raw reply as
 * "DeathPData".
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

public class DeathRegFragment extends Fragment implements ServiceResponcehandler {
	
	private EditText Et_deathRegId;
	private QuaralioCustomButton btn_DeathSubmit;
/**
 * Pairs by position with the values array built in makeInitialCall.
 */
String[] keys={"RegNumber"};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_enterdeath_regid, null);

		Et_deathRegId = (EditText) root.findViewById(R.id.et_death_regno);
		
		btn_DeathSubmit=(QuaralioCustomButton)root.findViewById(R.id.btn__Did_submit);
		
		btn_DeathSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				closeKeyPad();
				// toString never returns null, so only emptiness decides here; a field holding
				// just spaces passes.
				if(Et_deathRegId.getText().toString()!=null && !Et_deathRegId.getText().toString().isEmpty()){
					
					makeInitialCall();
					
				}else{
					
					// Reuses the birth-registration validation message string.
					String msg = getResources().getString(
							R.string.birthreg_validator);
					Utility.showCroton(getActivity(),
							msg,
							Style.ALERT, true);
					
				}
				
			}
		});

		return root;

	}
	
	private void makeInitialCall(){
		
		if (Iconstants.isOnline(getActivity()))

		{
			
			String[] values={Et_deathRegId.getText().toString()};
			HRestClient client = new HRestClient();
			// The reply arrives in responceListener with request code 0.
			client.executeGetJson(getActivity(), URLData.getDeathDetailsurl(), keys, values, true,true, this,
					"Please wait...", 0);

		} else {

			String msg = getResources().getString(R.string.noInterNet);
			Utility.showCroton(getActivity(), msg, Style.ALERT, true);

		}

	}
	
	private void closeKeyPad() {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(Et_deathRegId.getWindowToken(), 0);

		// Also sets the window to keep the soft keyboard hidden, which stays in force after this
		// fragment is gone.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void responceListener(String responce, int when) {
		// On an empty reply the user stays on this screen and sees no message.
		if (!responce.matches("")) {
			
			FragmentTransaction fragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();

			DeathRegDetailsFragment newFragment = new DeathRegDetailsFragment();
			Bundle args = new Bundle();
			args.putString("DeathPData", responce);
			newFragment.setArguments(args);
			fragmentTransaction.replace(R.id.fragment_second, newFragment);
			// Putting the transaction on the back stack lets Back return to the entry form.
			fragmentTransaction.addToBackStack(null);

			fragmentTransaction.commit();
			
			

		}
		
		
	}

	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {
		
	}

}
