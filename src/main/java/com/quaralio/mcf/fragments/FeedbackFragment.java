/*
 * Collects a name, email, contact number and feedback text, checks them, and posts them to the
 * feedback service. A click runs validateForm and, when the device is online, saveFeedBackDetails.
 * That method disables the form and sends the request. responceListener enables the form again; a
 * non-empty reply clears the fields and confirms, and an empty reply shows a failure alert.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.InputValidation;
import com.quaralio.mcf.utils.Utility;
import com.quaralio.mcf.view.QuaralioCustomButton;

public class FeedbackFragment extends Fragment implements
		ServiceResponcehandler {

	EditText edt_feedname, edt_feedEmail, edt_Feedback, edt_number;
	QuaralioCustomButton btn_Submit;

	GHMCRestInterface iface;

	InputValidation validator = new InputValidation();

	/**
	 * Order must match the values array in saveFeedBackDetails, since keys and values pair by
	 * position.
	 */
	String[] keys = { "Description", "Email", "Name", "ContactNo" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_feedback, null);

		edt_feedname = (EditText) root.findViewById(R.id.edt_feedbackName);
		edt_feedEmail = (EditText) root.findViewById(R.id.edt_feedbackEmail);
		edt_Feedback = (EditText) root.findViewById(R.id.edt_feedback);
		edt_number = (EditText) root.findViewById(R.id.edt_feedbackNumber);

		btn_Submit = (QuaralioCustomButton) root.findViewById(R.id.btnFeedback);

		btn_Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean valid = validateForm();
				if (valid) {

					if (Iconstants.isOnline(getActivity())) {

						saveFeedBackDetails();

					} else {

						String msg = getResources().getString(
								R.string.noInterNet);
						Utility.showCroton(getActivity(), msg, Style.ALERT,
								true);

					}

				}
			}

		});
		return root;
	}

	/**
	 * Checks run in a fixed order: name present, name pattern, email format, phone length,
	 * feedback text. The first failure shows its own alert and stops the rest, so true comes back
	 * only when every check passes.
	 */
	private boolean validateForm() {

		boolean valid = false;

		String fullName = edt_feedname.getText().toString();

		if (fullName.isEmpty()) {
			Utility.showCroton(getActivity(),
					getString(R.string.nameNotempty), Style.ALERT, true);

		} else {

			// The second argument is a label passed through to InputValidation.
			Boolean validatorFullName = validator.ComplaintFullName(fullName,
					"FeedbackFullName");

			if (!validatorFullName) {

				Utility.showCroton(getActivity(),
						getString(R.string.nameNotValid), Style.ALERT, true);
			} else {
				Boolean validationEmail = Patterns.EMAIL_ADDRESS.matcher(
						edt_feedEmail.getText().toString()).matches();
				if (!validationEmail) {
					Utility.showCroton(getActivity(),
							getString(R.string.EmailNotValid), Style.ALERT,
							true);

				} else {
					String phonenumber = edt_number.getText().toString();
					// Only the length is checked at this step, so any 10 characters pass here.
					if (phonenumber.length() != 10) {

						Utility.showCroton(getActivity(),
								"Please enter valid 10 digit mobile number",
								Style.ALERT, true);
					} else {

						String feedBackText = edt_Feedback.getText().toString();
						Boolean validatorFeedback = validator.RemarksMatcher(
								feedBackText, "FeedbackText");

						if (!validatorFeedback) {
							Utility.showCroton(getActivity(),
									getString(R.string.feedbackNotValid),
									Style.ALERT, true);
						} else {

							valid = true;
						}

					}
				}
			}

		}
		return valid;
	}

	private void saveFeedBackDetails() {

		// The form stays disabled until responceListener runs, which blocks a second submit while
		// the request is in flight.
		enableOrDisableViews(false);
		String[] values = {
				edt_Feedback.getText().toString(),
				edt_feedEmail.getText().toString(),
				edt_feedname.getText().toString(),
				edt_number.getText().toString() };

		HRestClient client = new HRestClient();

		client.executePostJson(getActivity(), URLData.getsubmitFeedbacksurl(),
				keys, values, true, true, this,
				"Submitting your feedback...", 0);

	}

	private void closeKeyPad() {

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void responceListener(String responce, int when) {

		// Re-enabled first, whatever the result turns out to be.
		enableOrDisableViews(true);
		// Any non-empty reply counts as success; its content is not inspected.
		if (responce.length() > 0)

		{
			edt_Feedback.setText("");
			edt_feedEmail.setText("");
			edt_feedname.setText("");
			edt_number.setText("");

			closeKeyPad();

			String msg = getResources().getString(R.string.feedback_submit);
			Utility.showCroton(getActivity(), msg, Style.CONFIRM, true);
		} else {

			btn_Submit.setEnabled(true);
			Utility.showCroton(getActivity(),
					getString(R.string.feedback_submit_fail), Style.ALERT,
					true);

		}

	}

	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {

	}
	
	/**
	 * A single switch for the button and all four input fields.
	 */
	private void enableOrDisableViews(boolean state){
		
		btn_Submit.setEnabled(state);
		edt_Feedback.setEnabled(state);
		edt_feedEmail.setEnabled(state);
		edt_feedname.setEnabled(state);
		edt_number.setEnabled(state);
		
	}

}
