/*
 * Presents a grievance form and sends it to the server. When the view is created and the device is
 * online, it fetches grievance types, sub-types and locations, and parseJson fills three spinners
 * that each start with a placeholder entry. Picking a type filters the cached sub-types into the
 * second spinner. The submit button reads a stored location from preferences, validates the form,
 * and hands a JSON body plus any picked image paths to an upload service; the upload receiver then
 * either clears the form or restores the button. Images come from a camera or gallery chooser
 * whose type and path are kept in saved state so it can be rebuilt when a result arrives.
 */
package com.quaralio.mcf.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.data.GrievanceSubType;
import com.quaralio.mcf.defaultgallery.ChooserType;
import com.quaralio.mcf.defaultgallery.ChosenImage;
import com.quaralio.mcf.defaultgallery.ImageChooserListener;
import com.quaralio.mcf.defaultgallery.ImageChooserManager;
import com.quaralio.mcf.uploadservice.AbstractUploadServiceReceiver;
import com.quaralio.mcf.uploadservice.UploadRequest;
import com.quaralio.mcf.uploadservice.UploadServiceForComment;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.InputValidation;
import com.quaralio.mcf.utils.Prefs;
import com.quaralio.mcf.utils.Utility;
import com.quaralio.mcf.view.SampleProgressView;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to submit the
 * Griecencance
 *
 */
public class GrievanceFragment extends Fragment implements
		ServiceResponcehandler, ImageChooserListener{

	/**
	 * The three spinners start with one shared placeholder adapter from initilizeViews and get
	 * real adapters only once parseJson succeeds.
	 */
	Spinner grievancetypeSpinner;
	Spinner grievanceSubtypeSpinner;
	Spinner localityspinner;
	Button submit;
	/**
	 * Every sub-type from the server is held here so getSubTypesById can filter them locally,
	 * without another request.
	 */
	ArrayList<GrievanceSubType> grievencesubTypes;
	EditText applicantName, mobileNumber, emailId, address, description;
	InputValidation validator = new InputValidation();
	SampleProgressView progress;
	TextView message;
	ScrollView content;
	/**
	 * Each name list holds the "Please Select" placeholder at index 0 and its id list does not, so
	 * spinner position p maps to id index p - 1.
	 */
	ArrayList<String> grievenceTypesNameList;
	ArrayList<String> grievenceTypeIdList;
	/**
	 * Both sub-type lists are rebuilt each time a non-placeholder type is selected.
	 */
	ArrayList<String> subtypesNamelist;
	ArrayList<String> subtypesIdlist;
	ArrayList<String> localityNamelist;
	ArrayList<String> localityNameIdlist;
	/**
	 * Holds the local paths of every image picked since the last successful submit. Each pick
	 * appends to it, and the whole list goes with the upload.
	 */
	ArrayList<String> filePathList;
	/**
	 * Holds the path returned by the chooser's choose(). It is saved with the instance state so
	 * reinitializeImageChooser can hand it back.
	 */
	private String filePath;
	ImageView picSelect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.grevience_frag,
				null);
		// A new list is made on every view creation, so images picked before the view was
		// recreated are not sent.
		filePathList = new ArrayList<String>();
		// This restore runs before the views are built, and its keys match the ones written in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			chooserType = savedInstanceState.getInt("chooser_type");
			filePath = savedInstanceState.getString("media_path");
		}
		initilizeViews(root);
		// The fetch starts only when online. Otherwise the spinners keep their placeholders and
		// only the no-internet message is set.
		if (Iconstants.isOnline(getActivity())) {
			progress.setVisibility(View.VISIBLE);
			getGrievancesTypes();
		} else {
			progress.setVisibility(View.GONE);
			message.setText(getResources().getString(R.string.noInterNet));
		}
		return root;
	}

	/**
	 * This method is used to get the data from the json.
	 * 
	 * @param data
	 *            is raw data
	 */
	private void parseJson(String data) {
		try {

			// Expects a top-level object whose member, named by the res_p_return_object string,
			// holds the GrievanceTypes, GrievanceSubTypes and Locations arrays. A missing key or a
			// non-string field throws and ends in the catch below.
			JSONObject jsonObj = new JSONObject(data);
			JSONObject obj = jsonObj.getJSONObject(getResources().getString(
					R.string.res_p_return_object));
			grievenceTypesNameList = new ArrayList<String>();
			grievenceTypeIdList = new ArrayList<String>();

			localityNamelist = new ArrayList<String>();
			localityNameIdlist = new ArrayList<String>();

			// This is used to get the grievance types
			JSONArray grievenctypearay = obj.getJSONArray("GrievanceTypes");
			grievenceTypesNameList.add("Please Select");
			for (int i = 0; i < grievenctypearay.length(); i++) {
				grievenceTypeIdList
						.add(grievenctypearay.getJSONObject(i).getString(
								"GrievanceTypeId"));
				grievenceTypesNameList
						.add(grievenctypearay.getJSONObject(i).getString(
								"GrievanceTypeName"));
			}

			ArrayAdapter<String> grievanceadapter = new ArrayAdapter<String>(
					getActivity(), R.layout.select_complaint_type,
					grievenceTypesNameList);
			grievanceadapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			grievancetypeSpinner.setAdapter(grievanceadapter);
			grievancetypeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Example: ids "7" and "9" give the names ["Please Select", A, B].
							// Picking position 2 reads id index 1, which is "9", and loads that
							// type's sub-types.
							if (pos != 0) {
								String Id = grievenceTypeIdList.get(pos - 1);
								getSubTypesById(Id);
							} else {
								// Position 0 resets the sub-type spinner to a lone placeholder, so
								// a sub-type left over from an earlier type cannot stay selected.
								ArrayList<String> temp = new ArrayList<String>();
								temp.add("Please Select");
								ArrayAdapter<String> tempadapter = new ArrayAdapter<String>(
										getActivity(),
										R.layout.select_complaint_type, temp);
								tempadapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								grievanceSubtypeSpinner
										.setAdapter(tempadapter);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			// This is used to get the grievance sub types
			JSONArray grievencsubtypearay = obj
					.getJSONArray("GrievanceSubTypes");
			// Each sub-type keeps its parent GrievanceTypeId, which getSubTypesById matches
			// against.
			grievencesubTypes = new ArrayList<GrievanceSubType>();
			for (int i = 0; i < grievencsubtypearay.length(); i++) {
				GrievanceSubType grievancesubType = new GrievanceSubType();
				grievancesubType
						.setGrievanceSubTypeId(grievencsubtypearay
								.getJSONObject(i).getString(
										"GrievanceSubTypeId"));
				grievancesubType.setGrievanceSubTypeName(grievencsubtypearay
						.getJSONObject(i).getString("GrievanceSubTypeName"));
				grievancesubType.setGrievanceTypeId(grievencsubtypearay
						.getJSONObject(i).getString("GrievanceTypeId"));
				grievencesubTypes.add(grievancesubType);
			}
			// This is used to get the locality items
			JSONArray localityarray = obj.getJSONArray("Locations");
			// The location lists follow the same offset-by-one rule as the type lists.
			localityNamelist.add("Please Select");
			for (int i = 0; i < localityarray.length(); i++) {
				localityNameIdlist.add(localityarray.getJSONObject(i)
						.getString("LocationId"));
				localityNamelist.add(localityarray.getJSONObject(i).getString(
						"LocationName"));
			}
			ArrayAdapter<String> locationeadapter = new ArrayAdapter<String>(
					getActivity(), R.layout.select_complaint_type,
					localityNamelist);
			locationeadapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			localityspinner.setAdapter(locationeadapter);
		} catch (Exception ex) {
			// As with an empty response, a half-built form is not shown.
			Utility.showCroton(getActivity(), getResources().getString(R.string.somethingwentwrong), Style.ALERT, true);
			return;
		}
		// Runs only when parsing succeeded, so the progress view is then replaced by the form.
		progress.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps only the cached sub-types whose type id equals Id (ignoring case), in server order. If
	 * none match, only the placeholder remains, and validateForm rejects that.
	 */
	private void getSubTypesById(String Id) {
		subtypesNamelist = new ArrayList<String>();
		subtypesIdlist = new ArrayList<String>();
		subtypesNamelist.add("Please Select");
		for (int i = 0; i < grievencesubTypes.size(); i++) {
			if (grievencesubTypes.get(i).getGrievanceTypeId().equalsIgnoreCase(
					Id)) {
				subtypesNamelist.add(grievencesubTypes.get(i)
						.getGrievanceSubTypeName());
				subtypesIdlist.add(grievencesubTypes.get(i)
						.getGrievanceSubTypeId());
			}
		}
		ArrayAdapter<String> grievanceSubTypeAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.select_complaint_type, subtypesNamelist);
		grievanceSubTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		grievanceSubtypeSpinner.setAdapter(grievanceSubTypeAdapter);
	}

	/**
	 * Submit data to server
	 */
	private void submitGrevience(LatLng latLng) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden first, whether or not validation then passes.
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
		if (validateForm()) {
			if (Iconstants.isOnline(getActivity())) {
				try {
					submit.setText(getString(R.string.submitting));
					JSONObject Obj = new JSONObject();
					Obj.put("Address", address.getText().toString());
					Obj.put("ApplicantName", applicantName.getText().toString());
					Obj.put("Description", description.getText().toString());
					Obj.put("Email", emailId.getText().toString());
					// Positions are shifted by one for the placeholder. validateForm has already
					// rejected position 0 on all three spinners, so no index here is -1.
					Obj.put("GrievanceSubTypeId", subtypesIdlist
							.get(grievanceSubtypeSpinner.getSelectedItemPosition() - 1));
					Obj.put("GrievanceTypeId", grievenceTypeIdList
							.get(grievancetypeSpinner.getSelectedItemPosition() - 1));
					Obj.put("LocationId", localityNameIdlist.get(localityspinner
							.getSelectedItemPosition() - 1));
					Obj.put("PhoneNumber", mobileNumber.getText().toString());
					// The coordinates are sent as strings by concatenation; for example, 12.5
					// becomes "12.5".
					Obj.put("Latitude", latLng.latitude + "");
					Obj.put("Longitude", latLng.longitude + "");
					// Each submit gets a fresh random UUID as its upload id. filePathList may be
					// empty, in which case only the JSON body is sent.
					final UploadRequest request = new UploadRequest(
							getActivity(), UUID.randomUUID().toString(),
							URLData.getsubmitGrevianceurl(), filePathList,
							Obj.toString(), -1);
					request.setNotificationConfig(R.drawable.mcf_icon,
							getString(R.string.app_name),
							"Submitting your grievance..",
							"Grievance submitted sucessfully",
							"Sorry, unable to submit grievance. Try again",
							false);
					// The outcome comes back through uploadReceiver, not through a return value.
					UploadServiceForComment.startUpload(request, getActivity());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Utility.showCroton(getActivity(),
						getString(R.string.noInterNet), Style.ALERT, true);
			}
		}
	}

	/**
	 * Checks the fields in screen order and stops at the first failure, so at most one alert is
	 * shown per attempt.
	 */
	private boolean validateForm() {
		Boolean validationGrievanceType = grievancetypeSpinner
				.getSelectedItemPosition() != 0;
		if (!validationGrievanceType) {
			Utility.showCroton(getActivity(),
					getString(R.string.grievancetype), Style.ALERT, true);
			return false;
		}
		Boolean validationGrievanceSubType = grievanceSubtypeSpinner
				.getSelectedItemPosition() != 0;
		if (!validationGrievanceSubType) {
			Utility.showCroton(getActivity(),
					getString(R.string.grievancesubtype), Style.ALERT, true);
			return false;
		}
		Boolean localitySelected = localityspinner.getSelectedItemPosition() != 0;
		if (!localitySelected) {
			Utility.showCroton(getActivity(), getString(R.string.localitytype),
					Style.ALERT, true);
			return false;
		}
		String appltName = applicantName.getText().toString();
		Boolean validationappltName = validator.ComplaintFullName(appltName,
				"");
		if (!validationappltName) {
			Utility.showCroton(getActivity(), getString(R.string.nameNotValid),
					Style.ALERT, true);
			return false;
		}
		// Only the mobile number is trimmed before its check. The other fields are checked as
		// typed.
		String mobileNum = mobileNumber.getText().toString().trim();
		Boolean validatormobileNum = InputValidation
				.isValidMobile(mobileNum);
		if (!validatormobileNum) {
			Utility.showCroton(getActivity(),
					getString(R.string.mobileNotValid), Style.ALERT, true);
			return false;
		}
		// The pattern must match the whole untrimmed text, so a trailing space makes the email
		// fail.
		Boolean validationEmail = Patterns.EMAIL_ADDRESS
				.matcher(emailId.getText().toString()).matches();
		if (!validationEmail) {
			Utility.showCroton(getActivity(), getString(R.string.EmailNotValid),
					Style.ALERT, true);
			return false;
		}
		String addreString = address.getText().toString();
		Boolean validatoraddreString = validator.ComplaintFullName(addreString,
				"addreString");
		if (!validatoraddreString) {
			Utility.showCroton(getActivity(),
					getString(R.string.addressNotValid), Style.ALERT, true);
			return false;
		}
		String descrString = description.getText().toString();
		Boolean validatordescrString = validator.ComplaintFullName(descrString,
				"descrString");
		if (!validatordescrString) {
			Utility.showCroton(getActivity(), getString(R.string.descNotValid),
					Style.ALERT, true);
			return false;
		}
		return true;
	}

	/**
	 * This method used to initialize all the Views
	 * 
	 * @param root
	 */
	private void initilizeViews(View root) {
		grievancetypeSpinner = (Spinner) root
				.findViewById(R.id.spinnerGrevanceType);
		grievanceSubtypeSpinner = (Spinner) root
				.findViewById(R.id.spinnerGrevanceSubType);
		localityspinner = (Spinner) root.findViewById(R.id.spinnerAreaLocation);
		// One placeholder adapter is shared by all three spinners until parseJson replaces the
		// adapters.
		ArrayList<String> temp = new ArrayList<String>();
		temp.add("Please Select");
		ArrayAdapter<String> tempadapter = new ArrayAdapter<String>(
				getActivity(), R.layout.select_complaint_type, temp);
		tempadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		grievancetypeSpinner.setAdapter(tempadapter);
		grievanceSubtypeSpinner.setAdapter(tempadapter);
		localityspinner.setAdapter(tempadapter);
		applicantName = (EditText) root.findViewById(R.id.edt_applicant_name);
		mobileNumber = (EditText) root.findViewById(R.id.edtMobileNumber);
		emailId = (EditText) root.findViewById(R.id.edtEmailId);
		address = (EditText) root.findViewById(R.id.edtAddress);
		description = (EditText) root.findViewById(R.id.edtDescription);
		submit = (Button) root.findViewById(R.id.btnsubmit);
		content = (ScrollView) root.findViewById(R.id.content);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Iconstants.isOnline(getActivity())) {
					// The location is stored as a "lat,lng" string, and "0,0" is returned when
					// nothing is stored.
					String lat_lang = Prefs.getString(getResources().getString(
							R.string.PREF_LAT_LNG),"0,0");
					// A value such as "12.5,34.25" is split on the comma into 12.5 and 34.25. Any
					// value ending in "0,0", including the default, goes to the waiting branch
					// instead.
					if (!lat_lang.endsWith("0,0")) {
						Double lat = Double.parseDouble(lat_lang
								.split(",")[0]);
						Double lng = Double.parseDouble(lat_lang
								.split(",")[1]);
						LatLng currentLatLng = new LatLng(lat, lng);
						LatLng zeroLatLng = new LatLng(0, 0);
						// A pair equal to (0, 0) neither submits nor shows any message.
						if(!currentLatLng.equals(zeroLatLng)){
						submitGrevience(currentLatLng);
						}
					} else {
						// If location services are on, the user is only told to wait; if they are
						// off, the location settings screen is opened.
						if (Utility
								.checkLocationOn(getActivity())) {
							Toast.makeText(getActivity(),
									"Waiting for your location.Please wait",
									Toast.LENGTH_LONG).show();
						} else {
							Utility.openLocationSettings(getActivity());
						}
					}

				} else {
					Utility.showCroton(getActivity(),
							getString(R.string.noInterNet), Style.ALERT, true);
				}

			}
		});
		progress = (SampleProgressView) root.findViewById(R.id.progress);
		message = (TextView) root.findViewById(R.id.message);

		picSelect = (ImageView) root.findViewById(R.id.imageView1);
		picSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectImage();
			}
		});

	}

	/**
	 * Select the Image from camera or mobile Dir
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The branches compare against the labels in items, so a label changed in one
				// place must also change in the other.
				if (items[item].equals("Take Photo")) {
					takePicture();
				} else if (items[item].equals("Choose from Library")) {
					chooseImage();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * chooserType and filePath are kept (also in the saved instance state) so that
	 * reinitializeImageChooser can rebuild the chooser if imageChooserManager is null when the
	 * result arrives.
	 */
	private int chooserType;
	private ImageChooserManager imageChooserManager;

	/**
	 * chooserType is recorded before launching, and the path returned by choose() is kept for
	 * reinitializeImageChooser. Any failure is only logged, and no picture is taken.
	 */
	private void takePicture() {
		chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
		imageChooserManager = new ImageChooserManager(GrievanceFragment.this,
				ChooserType.REQUEST_CAPTURE_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is the gallery counterpart of takePicture and keeps the same state for the same reason.
	 */
	private void chooseImage() {
		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(GrievanceFragment.this,
				ChooserType.REQUEST_PICK_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for the two chooser request codes is handled. Cancelled or unrelated
		// results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			// gallery pick or camera capture
			if (requestCode == ChooserType.REQUEST_PICK_PICTURE
					|| requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				// The chooser processes the result and reports back through onImageChosen or
				// onError.
				imageChooserManager.submit(requestCode, data);
			}
		}
	}

	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType,
				"MCG", true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys are read back in onCreateView when the fragment is recreated.
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Compresses the bitmap to JPEG at quality 70 into memory and returns the bytes.
	 */
	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}

	/**
	 * Queries the DATA column for the uri through the activity's managed query and reads it from
	 * the first row.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * This is used to get the grievances types from the Server
	 */
	private void getGrievancesTypes() {
		// Runs a GET with empty parameter arrays and passes this fragment as the handler, so the
		// body arrives in responceListener.
		HRestClient restClient = new HRestClient();
		restClient.executeGetJson(getActivity(), URLData.getGrievanceTypessurl(),
				new String[0], new String[0], false, true, this,
				"Please wait...", 1);
	}

	@Override
	public void responceListener(String responce, int when) {
		// String.matches("") is true only for an empty response, because the regex must match the
		// whole input.
		if (responce.matches("")) {
			Utility.showCroton(getActivity(), getResources().getString(R.string.somethingwentwrong),Style.ALERT, true);
		} else {
			parseJson(responce);
		}
	}

	/**
	 * CAlled when the grievance submit sucessfully
	 */
	private void clearData(String Id) {
		// Only reached after a successful upload; on an error the upload receiver restores the
		// button text itself.
		submit.setText(R.string.submit);
		// Resets all three spinners to their placeholder position.
		grievancetypeSpinner.setSelection(0);
		grievanceSubtypeSpinner.setSelection(0);
		localityspinner.setSelection(0);
		applicantName.setText("");
		mobileNumber.setText("");
		emailId.setText("");
		address.setText("");
		description.setText("");
		picSelect.setImageResource(R.drawable.mobile_camera);
		String msg = getResources().getString(R.string.grievance_submit);
		// A new list is used so the next submit does not resend these images.
		filePathList = new ArrayList<String>();
		picSelect.setBackgroundResource(R.drawable.mobile_camera);
		Utility.showCroton(getActivity(), msg + " " + Id, Style.CONFIRM, true);
	}

	/**
	 * Receives the upload service's callbacks for grievance submissions. Progress is only logged.
	 */
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
		@Override
		public void onProgress(String uploadId, int progress, final int adapterPosition) {
			Log.i("AndroidUploadServiceDemo",
					"The progress of the upload with ID " + uploadId + " is: " + progress);
		}

		@Override
		public void onError(String uploadId, Exception exception , int adapterPosition) {
			String message = "Error in upload with ID: " + uploadId + ". "
					+ exception.getLocalizedMessage();
			Log.e("AndroidUploadServiceDemo", message, exception);
			Log.i("AndroidUploadServiceDemo", exception.toString());
			submit.setText(R.string.submit);
			Utility.showCroton(getActivity(), "Failed to Submit grienance",
					Style.ALERT, true);
		}

		@Override
		public void onCompleted(String uploadId, int serverResponseCode,
				String responce, int adapterPosition) {
			// Success depends on parsing a "ResponseBody" string from the reply, not on
			// serverResponseCode. That string is appended to the confirmation message.
			String Id = "";
			try {
				JSONObject responseJson = new JSONObject(responce);
				Id = responseJson.getString("ResponseBody");
				clearData(Id);
			} catch (Exception e) {
				submit.setText(R.string.submit);
				Utility.showCroton(getActivity(), getResources().getString(R.string.somethingwentwrong), Style.ALERT, true);
			}

		}

	};

	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {

	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// The view updates are posted to the UI thread, which the view changes below need.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (image != null) {
					String single_path = image.getFilePathOriginal();
					// A content URI is resolved to a file path through MediaStore before it is
					// stored for upload.
					if (single_path.contains("content://")) {
						single_path = getRealPathFromUri(single_path);
					}
					filePathList.add(single_path);
					picSelect.setScaleType(ImageView.ScaleType.FIT_XY);
					// The preview shows only the latest pick, even though every pick stays in
					// filePathList.
					picSelect.setImageURI(Uri.parse(new File(image
							.getFileThumbnail()).toString()));
				}
			}
		});
	}

	/**
	 * Reads the DATA column of the first row for the URI. The cursor is closed in finally, even
	 * when reading throws.
	 */
	public String getRealPathFromUri(String path) {
		Uri uri = Uri.parse(path);
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getActivity().getContentResolver().query(uri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onError(final String reason) {
		// The chooser's failure reason is shown as a toast on the UI thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The receiver is unregistered here and registered in onResume, so the two calls stay
		// paired across each pause and resume.
		uploadReceiver.unregister(getActivity());
	}

	@Override
	public void onResume() {
		uploadReceiver.register(getActivity());
		super.onResume();
	}
}
