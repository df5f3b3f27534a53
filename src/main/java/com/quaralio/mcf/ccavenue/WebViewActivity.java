/*
 * Runs the payment as two chained POSTs on one AsyncHttpClient. The first sends access_code and
 * order_id and receives the key, and only a non-blank key that does not start with "ERROR" leads
 * to the second. The second carries every order field plus merchant_param1 and the key. Every path
 * ends in endWith, which sets the result code and finishes, and the back key cancels whatever
 * request is still pending.
 */
package com.quaralio.mcf.ccavenue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quaralio.mcf.R;

import org.apache.http.Header;

/**
 * Sends the order that UserDetailsFragment put in the extras to the payment gateway: it asks
 * rsa_key_url for the order's key, then posts the order with that key to redirect_url and shows
 * the gateway's page. Result: 1 the page says "Success", 2 "Failure", 3 anything else (or no
 * answer), 4 the user went back before the answer.
 */
public class WebViewActivity extends Activity {

    /**
     * Extra names are copied unchanged as the parameter names of the order post, and redirect_url
     * is both sent as a parameter and used as the post's address.
     */
    private static final String[] ORDER_FIELDS = { "access_code", "merchant_id", "order_id",
            "amount", "currency", "redirect_url", "cancel_url", "billing_name", "billing_address",
            "billing_city", "billing_state", "billing_zip", "billing_country", "billing_tel",
            "billing_email" };

    Intent mainIntent;
    WebView webview;
    /**
     * One client serves both requests, so cancelRequests in onBackPressed reaches whichever
     * request is running.
     */
    AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewpage);
        webview = (WebView) findViewById(R.id.webview);
        mainIntent = getIntent();

        RequestParams params = new RequestParams();
        params.put("access_code", mainIntent.getStringExtra("access_code"));
        params.put("order_id", mainIntent.getStringExtra("order_id"));
        client.post(this, mainIntent.getStringExtra("rsa_key_url"), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String key) {
                        if (ServiceUtility.chkNullEmpty(key) && !key.startsWith("ERROR")) {
                            // The key is trimmed so that whitespace or line breaks around it in
                            // the answer are not sent.
                            sendOrder(key.trim());
                        } else {
                            endWith(3);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String answer,
                            Throwable throwable) {
                        endWith(3);
                    }
                });
    }

    private void sendOrder(String key) {
        RequestParams params = new RequestParams();
        for (String field : ORDER_FIELDS) {
            params.put(field, mainIntent.getStringExtra(field));
        }
        params.put("merchant_param1", mainIntent.getStringExtra("merchantParam"));
        params.put("rsa_key", key);
        final String url = mainIntent.getStringExtra("redirect_url");
        client.post(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String html) {
                // The redirect address is used as the base URL, so relative links and resources in
                // the returned page resolve against the gateway.
                webview.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
                // "Failure" is read first, so no other text on the page can turn it into a success.
                if (html.contains("Failure")) {
                    endWith(2);
                } else if (html.contains("Success")) {
                    endWith(1);
                } else {
                    endWith(3);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String answer,
                    Throwable throwable) {
                endWith(3);
            }
        });
    }

    private void endWith(int resultCode) {
        // Only the first result counts: a callback that arrives after back was pressed, or a
        // second end, finds the activity finishing and leaves result 4 or the earlier code in
        // place.
        if (!isFinishing()) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The true flag lets running requests be interrupted, and the tag is this activity, the
        // context both posts were made with.
        client.cancelRequests(this, true);
        endWith(4);
    }
}
