/*
 * Checks and holds everything one upload needs; after construction, only its notification settings
 * can change. The constructor rejects bad input before any field is set, so a built request has an
 * http or https URL, a non-empty id, non-null JSON and files that were readable at that moment.
 * UploadServiceForComment.startUpload copies the package-private fields into an Intent.
 */
package com.quaralio.mcf.uploadservice;

import android.content.Context;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * One multipart upload for UploadServiceForComment: the JSON text and the files, sent to url.
 * The notification shows the app's icon and name until setNotificationConfig says otherwise.
 */
public class UploadRequest {

    final String uploadId;
    final String url;
    final ArrayList<String> filePaths;
    final String json;
    final int adapterPosition;
    int iconResourceID;
    String title;
    String message;
    String completedMessage;
    String errorMessage;
    boolean autoClearOnSuccess;

    /**
     * @throws MalformedURLException    when url is not a URL
     * @throws IllegalArgumentException when url is not http(s), the id or JSON is missing, or a
     *                                  file cannot be read
     */
    public UploadRequest(Context context, String uploadId, String url,
            ArrayList<String> filePaths, String json, int adapterPosition)
            throws MalformedURLException {
        // Parsed first, so a malformed URL throws MalformedURLException before the other checks
        // run.
        String protocol = new URL(url).getProtocol();
        if (!protocol.equals("http") && !protocol.equals("https")) {
            throw new IllegalArgumentException("Only http and https uploads: " + url);
        }
        if (uploadId == null || uploadId.isEmpty() || json == null) {
            throw new IllegalArgumentException("An upload needs an id and its JSON");
        }
        // Files are only checked here; the service reads them again when it sends them.
        for (String path : filePaths) {
            File file = new File(path);
            if (!file.isFile() || !file.canRead()) {
                throw new IllegalArgumentException("Cannot read file " + path);
            }
        }
        this.uploadId = uploadId;
        this.url = url;
        // Copied, so later changes to the caller's list do not reach the request.
        this.filePaths = new ArrayList<String>(filePaths);
        this.json = json;
        this.adapterPosition = adapterPosition;
        this.iconResourceID = context.getApplicationInfo().icon;
        this.title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public void setNotificationConfig(int iconResourceID, String title, String message,
            String completedMessage, String errorMessage, boolean autoClearOnSuccess) {
        // All six values are replaced, title and icon included, so a null title here clears the
        // app-label default.
        this.iconResourceID = iconResourceID;
        this.title = title;
        this.message = message;
        this.completedMessage = completedMessage;
        this.errorMessage = errorMessage;
        this.autoClearOnSuccess = autoClearOnSuccess;
    }
}
