/*
 * Shows a birth registration record passed under "userBirthData" and lets the user download its
 * certificate as a PDF. showTheData fills the text views and stores the certificate name and path
 * in downloadDetails, which also decides whether the download button shows. A click either asks
 * the server for the file URL, with the answer arriving in responceListener, or uses the stored
 * path directly. Both routes fill aurl and call downloadPdf, which queues a DownloadManager
 * request. The onComplete receiver then opens the finished file with a PDF viewer. Fields carry
 * the name parts between the click and the asynchronous server answer.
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

public class BirthRegDetailsFragment extends Fragment implements ServiceResponcehandler{
	TextView regNo,dob,gender,cName,cFNmae,cMName,hospitalNmae,hospitalAddress;
	Button BirthCertificateDownloadBtn;
	/**
	 * Index 0 holds CertificateName with its extension, and index 1 holds the certificate path as
	 * sent by the server.
	 */
	String[] downloadDetails = new String[2];
	private DownloadManager mgr = null;
	/**
	 * Index 0 is the download URL, index 1 the base file name and index 2 the extension. All three
	 * are filled just before each call to downloadPdf.
	 */
	String[] aurl = new String[3];
	String fileExtension,fileNameToDownload;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_birth_regdetails, null);
		
		String birthData = getArguments().getString("userBirthData");
		regNo = (TextView)rootView.findViewById(R.id.txt_regNo);
		dob = (TextView)rootView.findViewById(R.id.txt_Dob);
		gender = (TextView)rootView.findViewById(R.id.txt_gender);
		cName = (TextView)rootView.findViewById(R.id.txt_CNamme);
		cFNmae = (TextView)rootView.findViewById(R.id.txt_CFatherNmae);
		cMName = (TextView)rootView.findViewById(R.id.txt_CMotherName);
		hospitalNmae = (TextView)rootView.findViewById(R.id.txt_HospitalName);
		hospitalAddress = (TextView)rootView.findViewById(R.id.txt_hospitalAddress);
		BirthCertificateDownloadBtn = (Button)rootView.findViewById(R.id.btn_BirthCertificateDownload);
		// This must run after the button is bound, because showTheData sets the button's
		// visibility.
		showTheData(birthData);
		
		mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		// This receiver is told of every completed DownloadManager download, not only the ones
		// queued here. It is registered each time the view is created and unregistered in
		// onDestroyView.
		getActivity().registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		
		BirthCertificateDownloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// split into base name and extension at the last dot
				String[] fileFullName = downloadDetails[0].split("\\.(?=[^\\.]+$)");
				
				// matches needs the whole path to equal "Azure". Only then is the real URL fetched
				// from the server first; otherwise CertificatePath itself is used as the download
				// URL.
				if(downloadDetails[1].matches("Azure")) {
					getFilePathURL(fileFullName);
				}else {
					// For a CertificateName of "cert.2.pdf", the base becomes "cert.2" and the
					// extension "pdf", so the file is saved as cert.2.pdf.
					aurl[0] = downloadDetails[1];
					aurl[1] = fileFullName[0];
					aurl[2] = fileFullName[1];
					downloadPdf();
				}
			}
		});
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// This pairs with the registration in onCreateView. Each view creation registers the
		// receiver once, so each must be matched by one unregister here.
		getActivity().unregisterReceiver(onComplete);
		super.onDestroyView();
	}
	
	private void getFilePathURL(String[] fileFullName) {
		// The name parts are kept in fields because the server reply arrives later in
		// responceListener, which reads them back.
		fileNameToDownload = fileFullName[0];
		fileExtension = fileFullName[1];
		if(Iconstants.isOnline(getActivity())){
			String[] keys = new String[] {"FileName", "mode"};
			String[] values = new String[] { fileNameToDownload, "1"};
			HRestClient client = new HRestClient();
			// Request code 1 comes back as "when", which responceListener does not inspect.
			client.executeGetJson(getActivity(), URLData.getTenderDownloadurl(), keys, values, true, false, this, "Please wait...", 1);
		}else{
			Utility.showCroton(getActivity(), getResources().getString(R.string.noInterNet), Style.ALERT, true);
		}
	}
	
	BroadcastReceiver onComplete = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context ctxt, Intent intent) {
	      try{
	    	// A missing extras bundle throws here and is caught below, showing the generic error.
	    	Long dwnId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
			Uri uri = mgr.getUriForDownloadedFile(dwnId);
			// getUriForDownloadedFile returns null when the download did not succeed, which shows
			// the unable-to-download message.
			if(uri == null){
				Utility.showCroton(getActivity(), getString(R.string.unabletodownload), Style.ALERT, true);
			}else{
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
				launchBrowser.setDataAndType(uri, "application/pdf");
				// The new-task flag lets startActivity work even when ctxt is not an Activity
				// context.
				launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctxt.startActivity(launchBrowser);
			}
			}catch(Exception e){
				Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
			}
	    }
	  };
	
	 private void downloadPdf(){
 	    	try{
 	    		if(Iconstants.isOnline(getActivity())){
 	    			// Only spaces are encoded, so "a b.pdf" becomes "a%20b.pdf"; all other
 	    			// characters pass through unchanged.
 	    			Uri Download_Uri = Uri.parse(aurl[0].replace(" ", "%20"));
 	    		    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
 	    	        request.setTitle("Pdf Downloading");
 	    	        request.setDescription("Pleasewait.....");
 	    	        request.allowScanningByMediaScanner();
 	    	        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
 	    	        // The file lands in the public Downloads directory as base + "." + extension.
 	    	        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,aurl[1]+"."+aurl[2]);
 	    	        // The returned download id is not kept. Completion is handled by the
 	    	        // onComplete broadcast instead.
 	    	        mgr.enqueue(request);
 	    	        Utility.showCroton(getActivity(), getString(R.string.filedownload), Style.INFO, true);
 	    		}else{
 	    			Utility.showCroton(getActivity(), getString(R.string.noInterNet), Style.ALERT, true);
 	    		}
 	    	}catch(Exception e){
 	    		Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
 	    	}
 	    }

	
	protected void showTheData(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);

			// The key of the wrapped record comes from a string resource, shared with
			// responceListener.
			JSONObject mainJson = jsonObj.getJSONObject(getResources().getString(R.string.res_p_return_object));
			String RegistrationNumber = mainJson.getString("RegistrationNumber");
			// BirthDate must be a numeric string. It is parsed as a long and formatted with date
			// and time.
			String BirthDate = DateUtilities.getDatewithTime(Long.parseLong(mainJson.getString("BirthDate")));
			String Gender = mainJson.getString("Gender");
			String ChildName = mainJson.getString("ChildName");
			String FatherName = mainJson.getString("FatherName");
			String MotherName = mainJson.getString("MotherName");
			String HospitalName = mainJson.getString("HospitalName");
			String HospitalAddress = mainJson.getString("HospitalAddress");
			
			// the service may send the path under either spelling
			if(mainJson.toString().contains("CertificatePath")){
				downloadDetails[1] =  mainJson.getString("CertificatePath");
			}else if(mainJson.toString().contains("CertifcatePath")){
				downloadDetails[1] =  mainJson.getString("CertifcatePath");
			}
			
			downloadDetails[0] = mainJson.getString("CertificateName");
			
			// The button is hidden for an empty path or the literal text "null". Otherwise it
			// stays visible and a click uses the stored path.
			if(downloadDetails[1].matches("") || downloadDetails[1].equals("null")){
				BirthCertificateDownloadBtn.setVisibility(View.GONE);
			}else{
				BirthCertificateDownloadBtn.setVisibility(View.VISIBLE);
			}

			regNo.setText(RegistrationNumber);
			dob.setText(BirthDate);
			gender.setText(Gender);
			cName.setText(ChildName);
			cFNmae.setText(FatherName);
			cMName.setText(MotherName);
			hospitalNmae.setText(HospitalName);
			hospitalAddress.setText(HospitalAddress);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responceListener(String responce, int when) {
		// An empty reply is ignored, so no download starts.
		if (!responce.matches("")) {
			try {
				JSONObject mainJson = new JSONObject(responce);
				// The returned value has every backslash and double quote stripped. For example,
				// \"files\/a.pdf\" becomes files/a.pdf before it is used as the URL.
				String fileUrl = mainJson.getString(getResources().getString(R.string.res_p_return_object)).replace("\\", "").replace("\"", "");
				aurl[0] = fileUrl;
				aurl[1] = fileNameToDownload;
				aurl[2] = fileExtension;
				downloadPdf();
			} catch (JSONException e) {
				e.printStackTrace();
				Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
			}
		}
	}

	@Override
	public void responseListenerForAdapter(String responce, int when, int position) {}
	
}
