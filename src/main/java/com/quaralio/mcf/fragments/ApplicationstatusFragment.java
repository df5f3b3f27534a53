/*
 * Form that asks for an application number and fetches its status. On submit the keyboard is
 * hidden, an empty number shows an alert, and otherwise a connectivity check precedes a GET
 * request through HRestClient. The server answers through responceListener. That callback hands
 * the raw response to a new AppStatusDetailFrag, which replaces the fragment_second container. The
 * transaction goes on the back stack, so pressing back returns to this form.
 */
package com.quaralio.mcf.fragments;

import android.app.Activity;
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

public class ApplicationstatusFragment extends Fragment implements ServiceResponcehandler {
	
	private EditText application_number;
	private QuaralioCustomButton btn_Submit;
	/**
	 * Parameter names sent with the request. They pair by index with the values array built in
	 * getApplicationDetails, so the two must stay in the same order.
	 */
	String[] keys = {"ApplicationNumber"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.status_fragment, null);
		application_number = (EditText) rootView.findViewById(R.id.et_application_no);
		btn_Submit = (QuaralioCustomButton) rootView.findViewById(R.id.btn_submit);
		
		btn_Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeKeyPad();
				// Only an empty field triggers the alert; a number made of spaces is sent as
				// typed.
				if(application_number.getText().toString() == null || application_number.getText().toString().isEmpty()){
					Utility.showCroton(getActivity(),getResources().getString(R.string.IdValidationTxt), Style.ALERT, true);
				}else{
					getApplicationDetails();
				}
			}
		});
		return rootView;
	}
	
	private void getApplicationDetails(){
		if (Iconstants.isOnline(getActivity())) {
			String values[] = { application_number.getText().toString()};
			HRestClient client = new HRestClient();
			// Request code 0 comes back as "when", which responceListener does not inspect.
			client.executeGetJson(getActivity(), URLData.getapplicationDetailsurl(), keys, values, true, true, this, "Getting Application details...", 0);
		} else {
			Utility.showCroton(getActivity(), getResources().getString(R.string.noInterNet), Style.ALERT, true);
		}
	}
	
	private void closeKeyPad() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(application_number.getWindowToken(), 0);
		// This changes the soft-input mode of the whole activity window, so the setting stays in
		// force for other fragments in the same activity.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void responceListener(String responce, int when) {
		// An empty response does nothing. Any other text is forwarded without being parsed here;
		// AppStatusDetailFrag does the parsing.
		if(responce.matches("")){
		}else{
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment newFragment = new AppStatusDetailFrag();
			Bundle bundle = new Bundle();
			bundle.putString("ApplicationStatusData", responce);
			newFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_second, newFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void responseListenerForAdapter(String responce, int when, int position) {}

}
