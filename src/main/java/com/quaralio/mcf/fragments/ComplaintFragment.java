/*
 * Collects a complaint (name, optional email, 10-digit mobile number, type, subject, description
 * and optional photos), validates it, and hands a JSON body plus the chosen image paths to
 * UploadServiceForComment as a background upload. Photos flow through ImageChooserManager:
 * selectImage offers camera or gallery, onActivityResult forwards the result to the manager, and
 * onImageChosen appends the resulting file path to filePathList. chooserType and filePath are
 * saved and restored so the manager can be rebuilt after the fragment is recreated. Upload results
 * arrive at uploadReceiver, registered only between onResume and onPause, which re-enables the
 * form and, on success, clears it.
 */
package com.quaralio.mcf.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.quaralio.mcf.R;
import com.quaralio.mcf.adapter.ComplaintTypesAdapter;
import com.quaralio.mcf.api.URLData;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.data.ComplaintRequestSpinner;
import com.quaralio.mcf.data.ComplaintTypes;
import com.quaralio.mcf.defaultgallery.ChooserType;
import com.quaralio.mcf.defaultgallery.ChosenImage;
import com.quaralio.mcf.defaultgallery.ImageChooserListener;
import com.quaralio.mcf.defaultgallery.ImageChooserManager;
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.uploadservice.AbstractUploadServiceReceiver;
import com.quaralio.mcf.uploadservice.UploadRequest;
import com.quaralio.mcf.uploadservice.UploadServiceForComment;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.InputValidation;
import com.quaralio.mcf.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintFragment extends Fragment implements ImageChooserListener {
	EditText edt_ComplaintId, edt_ComplaintStatus, edt_Complaintname,
			edt_ComplaintEmail, edt_ComplaintSubject, edt_mobileNumber,
			edt_Complaintback;
	Spinner edt_ComplaintType;
	Activity mActivity;
	GHMCRestInterface iface;
	Button btn_Submit;
	ImageView picSelect;
	Bitmap bm;
	byte[] byteArray;
	String imgString;
	ComplaintTypesAdapter adapter;
	DateFormat df;
	ProgressBar progress;
	String stringToStore;
	String senddate;
	InputValidation validator = new InputValidation();
	String[] keys = { "Description", "Email", "ImageContent", "Name",
			"Subject", "Type" };
	String item;
	/**
	 * Paths of images attached to the next complaint: filled by onImageChosen, sent by
	 * saveComplaintDetails and replaced with an empty list after a successful upload.
	 */
	ArrayList<String> filePathList;
	/**
	 * Path returned by the chooser's choose call; reinitializeImageChooser hands it back to a
	 * rebuilt manager.
	 */
	private String filePath;
	private int chooserType;
	private ImageChooserManager imageChooserManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_complaint,
				null);
		filePathList = new ArrayList<String>();
		// Restores the values written by onSaveInstanceState under the same keys, so a result
		// arriving after recreation can still be processed.
		if (savedInstanceState != null) {
			chooserType = savedInstanceState.getInt("chooser_type");
			filePath = savedInstanceState.getString("media_path");
		}
		picSelect = (ImageView) v.findViewById(R.id.imageView1);
		progress = (ProgressBar) v.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
		picSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectImage();
			}
		});
		try {
			edt_Complaintname = (EditText) v
					.findViewById(R.id.edt_ComplaintName);
			edt_ComplaintEmail = (EditText) v
					.findViewById(R.id.edt_ComplaintEmail);
			edt_Complaintback = (EditText) v
					.findViewById(R.id.edt_Complaint);
			edt_ComplaintSubject = (EditText) v
					.findViewById(R.id.edt_ComplaintSubject);
			edt_mobileNumber = (EditText) v
					.findViewById(R.id.edt_mobileNumber);
			edt_ComplaintType = (Spinner) v
					.findViewById(R.id.edt_ComplaintType);
			btn_Submit = (Button) v.findViewById(R.id.btnComplaint);

			java.text.DateFormat mdf = android.text.format.DateFormat
					.getDateFormat(getActivity().getApplicationContext());
			((SimpleDateFormat) mdf).toLocalizedPattern();
			
			// The adapter covers every ComplaintTypes value; validateform treats spinner position
			// 0 as no type chosen.
			adapter = new ComplaintTypesAdapter(getActivity(),
					ComplaintTypes.values());
			edt_ComplaintType.setAdapter(new ComplaintRequestSpinner(adapter,
					R.layout.select_complaint_type, getActivity()));
		} catch (Exception e) {

		}

		btn_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						edt_Complaintback.getWindowToken(), 0);
				// The online check runs before validation; when offline only an alert is shown and
				// the button text is left unchanged.
				if (Iconstants.isOnline(getActivity())) {
					if (validateform()) {
						// The button text is restored to submit by uploadReceiver on either
						// completion or error.
						btn_Submit.setText(R.string.submitting);
						saveComplaintDetails();
					}

				} else {
					Utility.showCroton(getActivity(),
							getString(R.string.noInterNet), Style.ALERT, true);
				}
			}
		});
		return v;
	}

	/**
	 * Checks name, email, mobile number, type and remarks in that order, stops at the first
	 * failure after showing one alert for it, and returns true only when every check passes.
	 */
	private boolean validateform() {
		Boolean isValid = false;
		String fullName = edt_Complaintname.getText().toString();
		Boolean validatorFullName = validator.ComplaintFullName(fullName,
				"CFullName");
		if (!validatorFullName) {
			Utility.showCroton(getActivity(), getString(R.string.nameNotValid),
					Style.ALERT, true);
		} else {
			// Email is optional: the pattern check runs only when the field is not empty.
			if (!edt_ComplaintEmail.getText().toString().isEmpty()) {
				Boolean validationEmail = android.util.Patterns.EMAIL_ADDRESS
						.matcher(edt_ComplaintEmail.getText().toString())
						.matches();
				if (!validationEmail) {
					Utility.showCroton(getActivity(),
							getString(R.string.EmailNotValid), Style.ALERT,
							true);
					return isValid;
				}
			}

			String phonenumber = edt_mobileNumber.getText().toString();
			// Only the length is checked, not the characters: "9876543210" passes, while
			// "+919876543210" has 13 characters and fails.
			if (phonenumber.length() != 10) {
				Utility.showCroton(getActivity(),
						"Please enter valid 10 digit mobile number", Style.ALERT,
						true);
				return isValid;
			} else {

				Boolean complaintTypeSelected = edt_ComplaintType
						.getSelectedItemPosition() != 0;
				if (!complaintTypeSelected) {
					Utility.showCroton(getActivity(),
							getString(R.string.complainttype), Style.ALERT,
							true);

				} else {
					String remarksText = edt_Complaintback.getText().toString();
					Boolean validatorRemarks = validator.RemarksMatcher(
							remarksText, "ComplaintRemarks");
					if (!validatorRemarks) {
						Utility.showCroton(getActivity(),
								getString(R.string.remarksNotValid),
								Style.ALERT, true);
					} else {
						isValid = true;
					}

				}
			}

		}
		return isValid;
	}

	/**
	 * The tapped item is matched by its text; Cancel only dismisses the dialog.
	 */
	@SuppressLint("NewApi")
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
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

	private void takePicture() {
		// chooserType is set before choose runs so onSaveInstanceState can store it if the
		// fragment is destroyed while the camera is open.
		chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
		imageChooserManager = new ImageChooserManager(this,
				ChooserType.REQUEST_CAPTURE_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			// Any exception from choose is printed and nothing else happens, so no dialog or alert
			// follows.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void chooseImage() {
		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(this,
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
		// Only successful results carrying one of the two chooser request codes are forwarded; all
		// other results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ChooserType.REQUEST_PICK_PICTURE
					|| requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
				// After recreation the manager field is null, so it is rebuilt from the restored
				// chooserType and filePath before submit is called.
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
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
		// Kept so that reinitializeImageChooser can rebuild the chooser after recreation.
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Compresses the bitmap as JPEG at quality 70 and returns the bytes.
	 */
	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}

	/**
	 * Returns the media DATA column of the first row for the given uri, using a cursor managed by
	 * the activity.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Disables the whole form first so it cannot be edited or sent again while the upload runs,
	 * then posts the JSON fields and the paths in filePathList through UploadServiceForComment.
	 */
	private void saveComplaintDetails() {
		enableOrDisableViews(false);
		JSONObject Obj = new JSONObject();
		try {

			Obj.put("Description", edt_Complaintback.getText().toString());
			Obj.put("Email", edt_ComplaintEmail.getText().toString());
			Obj.put("Name", edt_Complaintname.getText().toString());
			Obj.put("Subject", edt_ComplaintSubject.getText().toString());
			Obj.put("ContactNo", edt_mobileNumber.getText().toString());
			int selected = ((ComplaintTypes) edt_ComplaintType
					.getSelectedItem()).getId();
			// The type id is sent as a string, e.g. id 3 becomes "3".
			Obj.put("Type", "" + selected);
			// A random UUID gives each submission its own upload id; the notification texts are
			// shown while the upload runs and after it succeeds or fails.
			UploadRequest request = new UploadRequest(getActivity(),
					UUID.randomUUID().toString(), URLData.getAddcomplaint(), filePathList, Obj.toString(), -1);
			request.setNotificationConfig(R.drawable.mcf_icon,
					getString(R.string.app_name),
					"Submitting your complaint..",
					"complaint submitted sucessfully",
					"Sorry, unable to submit complaint. Try again", false);
			UploadServiceForComment.startUpload(request, getActivity());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		 // The work is posted to the UI thread because it updates picSelect and filePathList; a
		 // null image is ignored.
		 getActivity().runOnUiThread(new Runnable() {
	
	 @Override
	 public void run() {
	 if(image != null){
	
	 String single_path = image.getFilePathOriginal();
	
	 // Content URIs are resolved to a file path first, so filePathList always holds file-system
	 // paths.
	 if (single_path.contains("content://")) {
	
	 single_path = getRealPathFromUri(single_path);
	 }
	
	 filePathList.add(single_path);
	
	 picSelect.setScaleType(ImageView.ScaleType.FIT_XY);
	
	 // The preview shows the thumbnail, while the original file path is the one queued for upload.
	 picSelect.setImageURI(Uri.parse(new File(image
	 .getFileThumbnail()).toString()));
	
	 }
	
	 }
	 });
	}

	/**
	 * Queries the DATA column for the URI and reads the first row; the finally block closes the
	 * cursor even if reading throws.
	 */
	public String getRealPathFromUri(String contentUrl) {
		Uri contentUri = Uri.parse(contentUrl);
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getActivity().getContentResolver().query(contentUri,
					proj, null, null, null);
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
	
	
	/**
	 * Toggles the submit button, every input and the photo picker together, so the form is locked
	 * or unlocked as one unit.
	 */
	private void enableOrDisableViews(boolean mode) {
		btn_Submit.setEnabled(mode);
		edt_Complaintname.setEnabled(mode);
		edt_ComplaintEmail.setEnabled(mode);
		edt_Complaintback.setEnabled(mode);
		edt_ComplaintSubject.setEnabled(mode);
		edt_mobileNumber.setEnabled(mode);
		edt_ComplaintType.setEnabled(mode);
		picSelect.setEnabled(mode);
	}
	
	@Override
	public void onError(String reason) {

	}

	
	/**
	 * Reports upload results back to this form: progress is only logged, an error restores the
	 * button and unlocks the form, and completion also clears every field.
	 */
	private final AbstractUploadServiceReceiver uploadReceiver =
			            new AbstractUploadServiceReceiver() {
	
			@Override
			public void onProgress(String uploadId, int progress, int positionId) {
				Log.i("AndroidUploadServiceDemo", "The progress of the upload with ID "
						                + uploadId + " is: " + progress);			
			}
	        @Override
	        public void onError(String uploadId, Exception exception,int positionId) {
	        	btn_Submit.setText(R.string.submit);
	        	enableOrDisableViews(true);
	        	Utility.showCroton(getActivity(),"Failed to Submit Complaint", Style.ALERT,true);		        
			}
			
	        @Override
	        public void onCompleted(String uploadId, int serverResponseCode,String serverResponseMessage, int positionId) {

	        	try
	        	{
	        		enableOrDisableViews(true);
	        		btn_Submit.setEnabled(true);
	     			progress.setVisibility(View.GONE);	        		
	     			edt_Complaintname.setText("");
	     			edt_ComplaintEmail.setText("");
	     			edt_Complaintback.setText("");
	     			edt_ComplaintSubject.setText("");
	     			edt_mobileNumber.setText("");
	     			// Position 0 is the state validateform rejects, so the next complaint needs a
	     			// type chosen again.
	     			edt_ComplaintType.setSelection(0);
	     			picSelect.setImageResource(R.drawable.mobile_camera); 
	     			// A new list is created so the next complaint does not resend images already uploaded.
	     			filePathList = new ArrayList<String>();
	     			btn_Submit.setText(R.string.submit);
	     			
	     			 Utility.showCroton(getActivity(),
									getString(R.string.complaintsubmit), Style.CONFIRM,true);
	        	}
	        	catch(Exception e){
	        		
	        	}

			}
	  };
	  
	  /**
	   * The receiver is registered here and unregistered in onPause, so upload results that arrive
	   * while the fragment is paused do not reach it.
	   */
	  @Override public void onResume() {
			uploadReceiver.register(getActivity());
			super.onResume();
		}

		@Override public void onPause() {
			super.onPause();
			uploadReceiver.unregister(getActivity());
		}
		
}
