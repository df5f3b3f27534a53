/*
 * Shows one death registration record, received as JSON under the argument "DeathPData", and lets
 * the user download its certificate. showTheData fills the text views and saves the certificate
 * name and path in downloadDetails, and the button handler reads them from there. When the path is
 * "Azure", getFilePathURL asks a service for the file URL and responceListener receives it; any
 * other path is used as the URL directly. Both routes fill aurl and call downloadPdf, which queues
 * a DownloadManager request. The onComplete receiver is registered in onCreateView and
 * unregistered in onDestroyView, and it opens the finished file as a PDF.
 */
package com.quaralio.mcf.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.utils.DateUtilities;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class DeathRegDetailsFragment extends Fragment implements
		ServiceResponcehandler {
	TextView regNo, dod, gender, dName, location, dLocationAddress;
	/**
	 * Set in onCreateView and then used by both downloadPdf and onComplete.
	 */
	private DownloadManager mgr = null;

	Button DeathCertificateDownloadBtn;
	/**
	 * Index 0 holds the certificate file name and index 1 the certificate path; showTheData fills
	 * both.
	 */
	String[] downloadDetails=new String[2];
	/**
	 * Index 0 is the URL, 1 the base file name and 2 the extension; each is filled before every
	 * downloadPdf call.
	 */
	String[] aurl=new String[3];

	/**
	 * Kept in fields so that responceListener, which runs later, can still read the name and
	 * extension.
	 */
	String fileNameToDownload, fileExtension;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_death_regdails, null);
		// The fragment must be created with arguments; getArguments() returns null when none were
		// set.
		String deathData = getArguments().getString("DeathPData");

		regNo = (TextView) root.findViewById(R.id.txt_dReg);
		dod = (TextView) root.findViewById(R.id.txt_dod);
		gender = (TextView) root.findViewById(R.id.txt_gender);
		dName = (TextView) root.findViewById(R.id.txt_dName);
		location = (TextView) root.findViewById(R.id.txt_dLocation);
		dLocationAddress = (TextView) root
				.findViewById(R.id.txt_DLocationAddress);
		DeathCertificateDownloadBtn = (Button) root
				.findViewById(R.id.btn_DeathCertificateDownload);

		// Runs after the views are looked up because it sets their text and the button's
		// visibility.
		showTheData(deathData);
		mgr = (DownloadManager) getActivity().getSystemService(
				Context.DOWNLOAD_SERVICE);

		// Every finished download broadcast is delivered here, so the downloaded file is opened as
		// a PDF. onDestroyView unregisters it.
		getActivity().registerReceiver(onComplete,

				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		DeathCertificateDownloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// split into name and extension at the last dot
				String[] fileFullName = downloadDetails[0]
						.split("\\.(?=[^\\.]+$)");
				

				// matches() needs the whole path to equal "Azure"; otherwise the certificate path
				// itself is used as the URL. For example, "cert 12.pdf" splits into "cert 12" and
				// "pdf".
				if (downloadDetails[1].matches("Azure")) {
					getFilePathURL(fileFullName);
				} else {

					aurl[0] = downloadDetails[1];
					aurl[1] = fileFullName[0];
					aurl[2] = fileFullName[1];

					downloadPdf();

				}

			}
		});

		return root;

	}

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver call in onCreateView; unregistering a receiver that is
		// not registered throws.
		getActivity().unregisterReceiver(onComplete);
		super.onDestroyView();
	}

	BroadcastReceiver onComplete = new BroadcastReceiver() {

		public void onReceive(Context ctxt, Intent intent) {
			try {
				// Defaults to 0 when the extra is missing. The result is boxed to Long and unboxed
				// again in the next call.
				Long dwnId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                Uri uri = mgr.getUriForDownloadedFile(dwnId);
				
				
				// DownloadManager returns no URI when the download did not finish successfully.
				if (uri == null) {
					Utility.showCroton(getActivity(),
							getString(R.string.unabletodownload), Style.ALERT,
							true);
				} else {
					Intent intenturl = new Intent(Intent.ACTION_VIEW);
					intenturl.setDataAndType(uri, "application/pdf");
					intenturl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctxt.startActivity(intenturl);
				}
			} catch (Exception e) {
				Utility.showCroton(getActivity(),
						getString(R.string.somethingwentwrong), Style.ALERT, true);
			}

		}
	};

	private void getFilePathURL(String[] fileFullName) {

		fileNameToDownload = fileFullName[0];
		fileExtension = fileFullName[1];

		if (Iconstants.isOnline(getActivity())) {

			// Values pair with the keys by position: FileName gets the base name without its
			// extension.
			String[] values = { fileNameToDownload, "2" };

			HRestClient client = new HRestClient();

			// The reply comes back through responceListener with request code 1.
			client.executeGetJson(getActivity(),
					URLData.getTenderDownloadurl(),
					new String[] { "FileName", "mode" }, values, true, false,
					this, "Please wait...", 1);

		} else {

			Utility.showCroton(getActivity(),
					getResources().getString(R.string.noInterNet),
					Style.ALERT, true);

		}
}
	private void downloadPdf() {

		try {
			if (Iconstants.isOnline(getActivity())) {

				// Only spaces are encoded, for example "x/cert 12.pdf" becomes "x/cert%2012.pdf";
				// other characters pass through unchanged.
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(aurl[0].replace(" ", "%20")));
				request.setTitle("Pdf Downloading");
				request.setDescription("Pleasewait.....");
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS,
						aurl[1]
								+ "."
								+ aurl[2]);
				
				// Completion is reported by the ACTION_DOWNLOAD_COMPLETE broadcast, which
				// onComplete handles.
				mgr.enqueue(request);
				Utility.showCroton(getActivity(),
						getString(R.string.filedownload), Style.INFO, true);
			} else {
				Utility.showCroton(getActivity(),
						getString(R.string.noInterNet), Style.ALERT, true);
			}
		} catch (Exception e) {
			Utility.showCroton(getActivity(),
					getString(R.string.somethingwentwrong), Style.ALERT, true);
		}

	}

	protected void showTheData(String data) {
		Log.d("Death details", data);
		
		try {
			 JSONObject jsonObj = new JSONObject(data);
			// The record fields sit inside an object whose key comes from the res_p_return_object
			// string resource.
			JSONObject mainJson = jsonObj.getJSONObject(getResources().getString(
					R.string.res_p_return_object));
				 String RegistrationNumber=mainJson.getString("RegistrationNumber");
				 // DeathDate must be a numeric string, since it is parsed as a long before it is
				 // formatted.
				 String DeathDate = DateUtilities.getDatewithTime(Long.parseLong(mainJson.getString("DeathDate")));
				 String Gender = mainJson.getString("Gender");
				 String DName = mainJson.getString("Name");
				  String Location = mainJson.getString("Location");
				  String LocationAdress = mainJson.getString("Address");
				  downloadDetails[1]=mainJson.getString("CertificatePath");
				  downloadDetails[0]=mainJson.getString("CertificateName");

				  // The button is shown only when the path is neither blank nor the literal "null"
				  // in any letter case.
				  if(!downloadDetails[1].trim().equalsIgnoreCase("")&&!downloadDetails[1].equalsIgnoreCase("null")){
					  DeathCertificateDownloadBtn.setVisibility(View.VISIBLE);
				  }else{
					  DeathCertificateDownloadBtn.setVisibility(View.GONE);
				  }
				  
				  regNo.setText(RegistrationNumber);
				  dod.setText(DeathDate);
				  gender.setText(Gender);
				  dName.setText(DName);
				  location.setText(Location);
				  dLocationAddress.setText(LocationAdress);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void responceListener(String responce, int when) {
		// An empty reply is ignored and no message is shown.
		if (!responce.matches("")) {
			try {
				JSONObject mainJson = new JSONObject(responce);
				String fileUrl = mainJson.getString(getResources().getString(
						R.string.res_p_return_object));
				// Strips every backslash and double quote from the URL, so "\"a\/b\"" becomes a/b.
				fileUrl = fileUrl.replace("\\", "").replace("\"", "");
				aurl[0] = fileUrl;
				aurl[1] = fileNameToDownload;
				aurl[2] = fileExtension;
				downloadPdf();
			} catch (JSONException e) {

				e.printStackTrace();
				Utility.showCroton(getActivity(),
						getString(R.string.somethingwentwrong), Style.ALERT, true);
			}

		}

	}

	/**
	 * No adapter requests are made here, so this callback is empty.
	 */
	@Override
	public void responseListenerForAdapter(String responce, int when,
			int position) {

	}

}
