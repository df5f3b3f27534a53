/*
 * Receives upload status broadcasts and hands each one to one of three abstract callbacks that a
 * subclass implements. onReceive checks the action, reads the upload id and adapter position, then
 * branches on the status extra to report progress, completion with the server's reply, or an
 * error. Call register with an activity before broadcasts can arrive, and unregister with the same
 * activity when done.
 */
package com.quaralio.mcf.uploadservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    /*
     * Abstract calls executing in main thread
     */
    public abstract void onProgress(String uploadId, int progress, int adapterPosition);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage, int adapterPosition);

    public abstract void onError(String uploadId, Exception exception, int adapterPosition);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one with any other action, is ignored.
        if (intent != null && UploadServiceForComment.BROADCAST_ACTION.equals(intent.getAction())) {
            // A missing status reads as 0 and reaches a callback only if it equals one of the
            // status constants.
            final int status = intent.getIntExtra("status", 0);
            final String uploadId = intent.getStringExtra("id");
            // This is read from the extras Bundle, so a missing key yields 0.
            final int adpterPosition = intent.getExtras().getInt("adapterPosition");

            switch (status) {
                case UploadServiceForComment.STATUS_IN_PROGRESS:
                    final int progress = intent.getIntExtra("progress", 0);
                    onProgress(uploadId, progress, adpterPosition);
                    break;

                case UploadServiceForComment.STATUS_COMPLETED:
                    final int serverResponseCode = intent.getIntExtra("serverResponseCode", 0);
                    final String serverResponseMessage = intent.getStringExtra("serverResponseMessage");
                    onCompleted(uploadId, serverResponseCode, serverResponseMessage, adpterPosition);
                    break;

                case UploadServiceForComment.STATUS_ERROR:
                    // The exception arrives as a Serializable extra and is cast back here.
                    final Exception exception = (Exception) intent.getSerializableExtra("errorException");
                    onError(uploadId, exception, adpterPosition);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Register this receiver
     *
     * @param activity the activity to reference
     */
    public void register(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UploadServiceForComment.BROADCAST_ACTION);
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this, intentFilter);
        }
    }

    /**
     * Release this receiver
     *
     * @param activity the activity to reference
     */
    public void unregister(Activity activity) {
        // This must follow a matching register call on the same activity, or unregisterReceiver
        // throws IllegalArgumentException.
        activity.unregisterReceiver(this);
    }
}
