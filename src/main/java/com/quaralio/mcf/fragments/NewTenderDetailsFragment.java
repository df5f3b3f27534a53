/*
 * Shows one tender's details and lets the user download its "tender info" document. onCreateView
 * reads the TenderNo argument, registers a receiver for finished downloads and sends the details
 * request with tag 0; responceListener fills the text views and keeps that document's path and
 * file name. A button click splits the file name into name and extension. A path equal to "Azure"
 * first asks the server for the real URL with tag 1, otherwise the stored path is used directly.
 * Both routes fill the shared aurl array and call downloadPdf, which enqueues the file with the
 * system DownloadManager, and onComplete opens it when done.
 */
package com.quaralio.mcf.fragments;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.mcf.R;
import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.quaralio.mcf.rest.GHMCRestInterface;
import com.quaralio.mcf.utils.DateUtilities;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.Utility;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTenderDetailsFragment extends Fragment implements ServiceResponcehandler {
    TextView tType, tName, tDetails, tStartDate, tEndDate, tProceedings, tNotices, tCorrigendum;//Text Views
    String URLfromName;
    /**
     * Sent as the TenderID query value of the details request.
     */
    String tenderNo;
    Button downloadButton, DwnLoadbtn1, DwnLoadbtn2, DwnLoadbtn3;
    ProgressDialog dialog;

    String TdocURL, TProccedingURL, TNoticesURL, TCorrigendumURL;//Document URLs from the response
    String URL1, URL2, URL3;
    String TDocName1, TDocName2, TDocName3, TDocName4;//Document file names
    List<String> DocumentType = new ArrayList<String>();//Document types from the response, by position
    LinearLayout llProceedings, llNotices, llCorrigendum;
    /**
     * Kept so onComplete can look up the finished download's URI and MIME type by id.
     */
    private DownloadManager mgr = null;//Downloadmanager
    /**
     * Shared by the click handler, the Azure reply and downloadPdf; all three slots must be filled
     * before downloadPdf runs.
     */
    String[] aurl = new String[3];//Download URL, file name and file extension
    /**
     * These keep the split file name across the Azure round trip, because that reply carries only
     * the URL.
     */
    String fileNameToDownload, fileExtension;//used for Azure URLs

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_tender_details, null);
        // The fragment must be created with arguments holding TenderNo; with no arguments at all
        // getArguments returns null and this line throws.
        tenderNo = getArguments().getString("TenderNo");

        //Views showing the tender details
        tType = (TextView) root.findViewById(R.id.TenderTypeTextView);
        tName = (TextView) root.findViewById(R.id.TenderNameTextView);
        tDetails = (TextView) root.findViewById(R.id.TenderDescriptionTextView);
        tStartDate = (TextView) root.findViewById(R.id.TenderStartDatefield);
        tEndDate = (TextView) root.findViewById(R.id.TenderEndDatefield);
        downloadButton = (Button) root.findViewById(R.id.TenderDownloadBtn);

        //Initilize Download manager & Listener
        mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Completion broadcasts go to onComplete, which opens the finished file in a viewer.
        // onDestroyView unregisters it.
        getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        //OnClick Listener for Downloading
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits at the last dot only, so "bid.v2.pdf" gives ["bid.v2", "pdf"]. Until
                // a "tender info" entry with a dotted name is loaded there is nothing to download.
                final String file[] = TDocName1 == null ? new String[0] : TDocName1.split("\\.(?=[^\\.]+$)");
                if (file.length < 2) {
                    Utility.showCroton(getActivity(), getString(R.string.unabletodownload), Style.ALERT, true);
                    return;
                }
                //Azure-hosted files need their download URL resolved first
                if (TdocURL.matches("Azure")) {
                    getFilePathURL(file);
                } else {
                    // The stored path is used as the URL as it is, so a file named "notice.pdf"
                    // gives aurl = {path, "notice", "pdf"}.
                    aurl[0] = TdocURL;
                    aurl[1] = file[0];
                    aurl[2] = file[1];
                    downloadPdf();
                }
            }
        });

        //Request the tender details
        getTenderDetails();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Balances the registerReceiver call in onCreateView; both run once per view, so a
        // recreated view registers again without doubling the receiver.
        getActivity().unregisterReceiver(onComplete);
        super.onDestroyView();
    }

    //Requests the tender details
    private void getTenderDetails() {
        // Offline, nothing is requested and TDocName1 stays null, so a later click on the download
        // button only shows the unable-to-download alert.
        if (Iconstants.isOnline(getActivity())) {
            String vals[] = new String[]{tenderNo};
            // The tender number goes out as the single TenderID parameter, and tag 0 routes the
            // reply to the details branch of responceListener.
            new HRestClient().executeGetJson(getActivity(), URLData.getTenderDetailsurl(), new String[]{"TenderID"}, vals,
                    true, false, this, "Please wait...", 0);
        } else {
            Utility.showCroton(getActivity(), getResources().getString(R.string.noInterNet), Style.ALERT, true);
        }

    }

    //Requests the download URL of an Azure-hosted file
    private void getFilePathURL(String[] file) {
        // Stored before the request because the tag-1 reply holds only the URL, and downloadPdf
        // needs the name and extension again.
        fileNameToDownload = file[0];
        fileExtension = file[1];

        if (Iconstants.isOnline(getActivity())) {
            // Tag 1 sends the reply to the Azure branch of responceListener.
            String[] values = new String[]{fileNameToDownload, "0"};
            new HRestClient().executeGetJson(getActivity(), URLData.getTenderDownloadurl(), new String[]{"FileName", "mode"}, values,
                    true, false, this, "Please wait...", 1);
        } else {
            Utility.showCroton(getActivity(), getResources().getString(R.string.noInterNet), Style.ALERT, true);
        }
    }

    //Enqueues the download of aurl with the DownloadManager
    private void downloadPdf() {

        try {
            // Checked again here because both routes end in this method, one of them after a
            // second network request.
            if (Iconstants.isOnline(getActivity())) {
                // Only spaces are encoded, so "tender file.pdf" becomes "tender%20file.pdf"; other
                // characters pass through unchanged.
                Uri Download_Uri = Uri.parse(aurl[0].replace(" ", "%20"));

                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The file is saved as name + '.' + extension, so "notice" and "pdf" give
                // "notice.pdf". A name that resolves outside Downloads, for example through "..",
                // is refused with an error and nothing is enqueued.
                if (!isInsideFolder(downloadDir, new File(downloadDir, aurl[1] + '.' + aurl[2]))) {
                    Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
                    return;
                }

                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                request.setTitle("Pdf Downloading");
                request.setDescription("Pleasewait.....");
                request.allowScanningByMediaScanner();
                // The notification stays after completion, and the file is written under the same
                // name that passed the folder check above.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, aurl[1] + '.' + aurl[2]);
                DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once; the end of the download is announced by
                // ACTION_DOWNLOAD_COMPLETE, which onComplete handles.
                downloadmanager.enqueue(request);
                // This message confirms only that the download was queued, not that it finished.
                Utility.showCroton(getActivity(), getString(R.string.filedownload), Style.INFO, true);
            } else {
                Utility.showCroton(getActivity(), getString(R.string.noInterNet), Style.ALERT, true);
            }
        } catch (Exception e) {
            // Any exception, including an IOException from the path check or a URI the request
            // refuses, ends in the generic alert.
            Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
        }
    }

    //Checks that a file lies inside the given folder
    private static boolean isInsideFolder(File base, File target) throws IOException {
        // Canonical paths resolve ".." and links first. The trailing separator stops a sibling
        // folder such as "Downloads2" from passing as inside "Downloads", and the folder itself
        // fails because nothing follows the separator.
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }


    @Override
    public void responceListener(String responce, int when) {
        //Response to the tender details request
        if (!responce.matches("")) {
            // Any tag other than 0 is treated as the reply carrying the Azure download URL.
            if (when == 0) {
                try {
                    JSONObject mainJson = new JSONObject(responce);
                    JSONObject jsObj = mainJson.getJSONObject(getResources()
                            .getString(R.string.res_p_return_object));
                    //this Initilize the Detail section which helps to display Start,End,tender type,Name,Description
                    String strResult = jsObj.getString("TenderDocuments");
                    JSONArray jsonArray = new JSONArray(strResult);
                    // Cleared so that DocumentType positions line up with jsonArray positions,
                    // which the get(i) below relies on.
                    DocumentType.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        //Adding Document Types to Array
                        DocumentType.add(jsonObj.getString("DocumentType"));
                        //Only the tender info document is kept
                        if (DocumentType.get(i).toLowerCase().equals("tender info")) {
                            TdocURL = jsonObj.getString("FilePath");
                            TDocName1 = jsonObj.getString("FileName");
                        }
                    }
                    //Setting Other VIews TO texts
                    tType.setText("Tender Type: " + jsObj.getString("TenderType"));
                    tName.setText("Tender Name: " + jsObj.getString("TenderName"));
                    tDetails.setText(jsObj.getString("TenderDescription"));
                    // The dates arrive as numeric strings, which are parsed to long and formatted
                    // by DateUtilities.getDatewithTime.
                    tStartDate.setText(DateUtilities.getDatewithTime(Long.parseLong(jsObj.getString("StartDate"))));
                    tEndDate.setText(DateUtilities.getDatewithTime(Long.parseLong(jsObj.getString("EndDate"))));
                } catch (JSONException e) {
                    Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
                }

            } else {
                //Response with the Azure download URL
                try {
                    JSONObject mainJson = new JSONObject(responce);
                    //PArsing Azure URL responses
                    String fileUrl = mainJson.getString(getResources().getString(R.string.res_p_return_object)).replace("\\", "").replace("\"", "");
                    // The name and extension come from the fields stored in getFilePathURL,
                    // because the reply holds only the URL.
                    aurl[0] = fileUrl;
                    aurl[1] = fileNameToDownload;
                    aurl[2] = fileExtension;
                    downloadPdf();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
                }
            }
        } else {
            Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
        }
    }

    @Override
    public void responseListenerForAdapter(String responce, int when, int position) {
    }

    //This Reciver is associated With Download Manager for redirect to downloaded file
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            try {
                // The id says which enqueued download finished; mgr turns it into the content URI
                // and MIME type used below.
                Long downloadedFileId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                Uri uri = mgr.getUriForDownloadedFile(downloadedFileId);
                // getUriForDownloadedFile gives null when the download did not complete
                // successfully, so no viewer is started.
                if (uri == null) {
                    Utility.showCroton(getActivity(), NewTenderDetailsFragment.this.getString(R.string.unabletodownload), Style.ALERT, true);
                } else {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(uri, mgr.getMimeTypeForDownloadedFile(downloadedFileId));
                    // A new task is needed because the activity is started from the receiver's
                    // context rather than from an activity.
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctxt.startActivity(target);
                }
            } catch (Exception e) {
                Utility.showCroton(getActivity(), getString(R.string.somethingwentwrong), Style.ALERT, true);
            }
        }
    };

    //Downloads a file into the public downloads folder
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is kept in the fragment field so that onPostExecute can dismiss it when
            // the copy ends.
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();

        }

        protected String getDownloadingFilePath() { //used for resolving Azure Urls

            GHMCRestInterface servcieCall = new GHMCRestInterface(getActivity());
            servcieCall.GetTenderFileFromAzure(aurl[1], new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    URLfromName="";
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

            });
            return URLfromName;
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                // The parameter array shadows the field aurl; only spaces in its URL are encoded,
                // as in downloadPdf.
                String fileurl = aurl[0].replace(" ", "%20");
                URL url = new URL(fileurl);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream is = conexion.getInputStream();
                // Reads through a 5 KB buffer that matches the 5 KB copy buffer below.
                BufferedInputStream inStream = new BufferedInputStream(is, 5 * 1024);
                String strFileName = aurl[1] + '.' + aurl[2];


                File path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
                File file = new File(path, strFileName);
                // The same folder check as downloadPdf; a name that resolves outside Downloads
                // closes the stream and aborts before any file is created.
                if (!isInsideFolder(path, file)) {
                    inStream.close();
                    throw new IOException("Invalid file name: " + strFileName);
                }
                // An existing file of the same name is deleted, so each download replaces the
                // previous copy.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream outStream = new FileOutputStream(file);
                byte[] buff = new byte[5 * 1024];
                int len;
                while ((len = inStream.read(buff)) != -1) {
                    outStream.write(buff, 0, len);
                }
                outStream.flush();
                outStream.close();
                inStream.close();
            } catch (Exception e) {
                Log.e("Download Error", e.toString());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        protected void onPostExecute(String unused) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The toast text does not depend on the result passed in.
            Toast.makeText(getActivity(), "Your file is downloaded in downloads folder", Toast.LENGTH_SHORT).show();

        }
    }
}
