/*
 * Runs each queued upload on the IntentService worker thread, so requests are handled in order and
 * never overlap. startUpload flattens an UploadRequest into Intent extras; onHandleIntent rebuilds
 * the job from them, shows an ongoing notification, streams the body through post, and turns the
 * HTTP status into a completed or error outcome. The notification builder, manager and id are
 * fields reset for each intent and shared with showProgress and showFinished, and every broadcast
 * built by status carries the upload id and adapter position.
 */
package com.quaralio.mcf.uploadservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Posts an UploadRequest as multipart/form-data (a "json" part, then one "file" part per file),
 * one request at a time, and reports progress, completion or error both in a notification and
 * through the broadcast that AbstractUploadServiceReceiver reads.
 */
public class UploadServiceForComment extends IntentService {

    static final String BROADCAST_ACTION = "com.quaralio.ghmc.uploadservice.broadcast.status";
    private static final String CHANNEL_ID = "uploads";
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;
    /**
     * Least time between two progress updates, so a fast upload does not flood the notification or
     * the receiver.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private NotificationManager notificationManager;
    private Notification.Builder notification;
    private int notificationId;

    public UploadServiceForComment() {
        super("UploadServiceForComment");
    }

    public static void startUpload(UploadRequest request, Context context) {
        Intent intent = new Intent(context, UploadServiceForComment.class);
        intent.putExtra("id", request.uploadId);
        intent.putExtra("url", request.url);
        intent.putStringArrayListExtra("files", request.filePaths);
        intent.putExtra("json", request.json);
        intent.putExtra("adapterPosition", request.adapterPosition);
        intent.putExtra("icon", request.iconResourceID);
        intent.putExtra("title", request.title);
        intent.putExtra("message", request.message);
        intent.putExtra("completedMessage", request.completedMessage);
        intent.putExtra("errorMessage", request.errorMessage);
        intent.putExtra("autoClearOnSuccess", request.autoClearOnSuccess);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        int position = intent.getIntExtra("adapterPosition", -1);
        // Must be set before newBuilder, which uses it to create the notification channel.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same id always maps to the same notification, so a repeated upload updates it rather
        // than adding a new one.
        notificationId = id.hashCode();
        notification = newBuilder()
                .setSmallIcon(intent.getIntExtra("icon", getApplicationInfo().icon))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setOngoing(true)
                .setProgress(100, 0, true);
        notificationManager.notify(notificationId, notification.build());
        try {
            HttpURLConnection connection = post(intent, id, position);
            int code = connection.getResponseCode();
            // Example: 201 counts as success; 404 reads the error stream and ends in the catch
            // below as "Server answered 404: " followed by the body.
            boolean ok = code >= 200 && code < 300;
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            if (!ok) {
                throw new IOException("Server answered " + code + ": " + body);
            }
            // Either way the COMPLETED broadcast still goes out below.
            if (intent.getBooleanExtra("autoClearOnSuccess", false)) {
                notificationManager.cancel(notificationId);
            } else {
                showFinished(intent.getStringExtra("completedMessage"));
            }
            sendBroadcast(status(STATUS_COMPLETED, id, position)
                    .putExtra("serverResponseCode", code)
                    .putExtra("serverResponseMessage", body));
        } catch (IOException e) {
            // Only IOException is caught: connection, file and non-2xx failures all end here, with
            // the exception sent along as a Serializable extra.
            showFinished(intent.getStringExtra("errorMessage"));
            sendBroadcast(status(STATUS_ERROR, id, position).putExtra("errorException", e));
        }
    }

    private HttpURLConnection post(Intent intent, String id, int position) throws IOException {
        // Four dashes plus a UUID without its dashes make a 36-character random boundary that is
        // very unlikely to occur inside the uploaded data.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        byte[] jsonPart = (partHead(boundary, "json", null, "application/json; charset=UTF-8")
                + intent.getStringExtra("json") + "\r\n").getBytes("UTF-8");
        byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<byte[]> heads = new ArrayList<byte[]>();
        // total must equal the exact byte count written below, because fixed-length streaming
        // fails the request on any mismatch; any change to what is written must be mirrored here.
        long total = jsonPart.length + end.length;
        for (String path : intent.getStringArrayListExtra("files")) {
            File file = new File(path);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            byte[] head = partHead(boundary, "file", file.getName(),
                    type == null ? "application/octet-stream" : type).getBytes("UTF-8");
            files.add(file);
            heads.add(head);
            // Each file adds its header, its bytes and the closing CRLF. Example: a 200-byte JSON
            // part, a 40-byte end, a 120-byte header and a 1000-byte file give 200 + 40 + 120 +
            // 1000 + 2 = 1362.
            total += head.length + file.length() + 2;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("url"))
                .openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(total);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(jsonPart);
            long sent = jsonPart.length;
            // Starting at 0 makes the first chunk always report; after that, reports come at most
            // once per PROGRESS_INTERVAL_MS.
            long shown = 0;
            byte[] buffer = new byte[8192];
            for (int i = 0; i < files.size(); i++) {
                out.write(heads.get(i));
                sent += heads.get(i).length;
                InputStream in = new FileInputStream(files.get(i));
                try {
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                        sent += n;
                        if (System.currentTimeMillis() - shown >= PROGRESS_INTERVAL_MS) {
                            shown = System.currentTimeMillis();
                            // Computed in long to avoid overflow on large files; in the example,
                            // 681 of 1362 bytes gives 50.
                            showProgress(id, position, (int) (sent * 100 / total));
                        }
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
                sent += 2;
            }
            out.write(end);
            // The end marker is never added to sent, so 100 is reported explicitly once the body
            // is complete.
            showProgress(id, position, 100);
        } finally {
            out.close();
        }
        // Returned after the body is sent; getResponseCode in the caller then reads the reply.
        return connection;
    }

    /**
     * Quotes in the file name become %22 so they cannot end the quoted filename value early; the
     * json part passes null and gets no filename.
     */
    private static String partHead(String boundary, String name, String fileName, String type) {
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName.replace("\"", "%22") + "\"")
                + "\r\nContent-Type: " + type + "\r\n\r\n";
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when the server sent no error body; that reads as an
        // empty message.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private Notification.Builder newBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; recreating an existing one changes nothing,
            // and low importance keeps it silent.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Uploads", NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(this, CHANNEL_ID);
        }
        return new Notification.Builder(this);
    }

    private void showProgress(String id, int position, int percent) {
        notification.setProgress(100, percent, false);
        notificationManager.notify(notificationId, notification.build());
        sendBroadcast(status(STATUS_IN_PROGRESS, id, position).putExtra("progress", percent));
    }

    private void showFinished(String text) {
        // Removes the progress bar and lets the user swipe or tap the notification away.
        notification.setContentText(text).setProgress(0, 0, false).setOngoing(false)
                .setAutoCancel(true);
        notificationManager.notify(notificationId, notification.build());
    }

    private Intent status(int status, String id, int position) {
        // setPackage limits the broadcast to receivers in this app.
        return new Intent(BROADCAST_ACTION).setPackage(getPackageName())
                .putExtra("status", status)
                .putExtra("id", id)
                .putExtra("adapterPosition", position);
    }
}
