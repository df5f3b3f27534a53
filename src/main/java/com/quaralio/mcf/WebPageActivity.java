/*
 * Shows either a web address or an HTML string in a WebView, titled from the Title extra. With no
 * CONTENT it asks the server through HRestClient when the device is online, and it renders the
 * returned text when responceListener fires; offline it only shows an alert. show is the single
 * path for both sources, so the PDF download runs after either one.
 */
package com.quaralio.mcf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import com.quaralio.mcf.api.HRestClient;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.callbacks.ServiceResponcehandler;
import com.quaralio.mcf.utils.Iconstants;
import com.quaralio.mcf.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Shows the page named by the extras CONTENT (an address when IS_URL, else HTML) under Title.
 * An empty CONTENT is first asked of GetAboutFaridabad; DOWNLOAD_PDF also downloads the document.
 */
public class WebPageActivity extends Activity implements ServiceResponcehandler {

    WebView webView;
    /**
     * Both flags are read once from the extras in onCreate, and show uses them for the immediate
     * content and for the content the server returns.
     */
    boolean isUrl, downloadPdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview);
        Bundle extras = getIntent().getExtras();
        isUrl = extras.getBoolean("IS_URL");
        downloadPdf = extras.getBoolean("DOWNLOAD_PDF");
        setTitle(extras.getString("Title"));

        String content = extras.getString("CONTENT");
        if (content == null || content.isEmpty()) {
            if (Iconstants.isOnline(this)) {
                // The name and value arrays are empty, so the request sends no parameters.
                new HRestClient().executePostJson(this, URLData.getAboutUsURl(), new String[0], new String[0],
                        true, false, this, "Please wait...", 0);
            } else {
                Utility.showCroton(this, getString(R.string.noInterNet), Style.ALERT, true);
            }
        } else {
            show(content);
        }
    }

    private void show(String content) {
        if (isUrl) {
            webView.loadUrl(content);
        } else {
            webView.loadData(content, "text/html", "UTF-8");
        }
        if (downloadPdf) {
            // Spaces are escaped before parsing, so "files/a b.pdf" becomes "files/a%20b.pdf".
            download(Uri.parse(content.replace(" ", "%20")));
        }
    }

    //Enqueues the document into the public Downloads folder under its own file name
    private void download(Uri uri) {
        // Any failure here ends in the error alert instead of a crash, for example
        // DownloadManager.Request rejecting an address that is not http or https.
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(getTitle());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Utility.showCroton(this, getString(R.string.filedownload), Style.INFO, true);
        } catch (Exception e) {
            Utility.showCroton(this, getString(R.string.somethingwentwrong), Style.ALERT, true);
        }
    }

    @Override
    public void responceListener(String responce, int when) {
        try {
            // The text under the res_p_return_object key is treated like a CONTENT extra, so
            // IS_URL and DOWNLOAD_PDF still apply to it. An empty responce, which signals failure,
            // makes the JSONObject constructor throw and shows the error alert.
            show(new JSONObject(responce).getString(getString(R.string.res_p_return_object)));
        } catch (JSONException e) {
            Utility.showCroton(this, getString(R.string.somethingwentwrong), Style.ALERT, true);
        }
    }

    @Override
    public void responseListenerForAdapter(String responce, int when, int position) {
    }
}
