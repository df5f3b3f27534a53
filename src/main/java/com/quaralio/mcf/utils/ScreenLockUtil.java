/*
 * Shows a non-cancelable ProgressDialog with the given text until dismissProgress; dismissing does
 * nothing when no dialog was shown or it is already closed.
 */
package com.quaralio.mcf.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal progress dialog that keeps the user from using the screen while a request runs.
 */
public class ScreenLockUtil {

	ProgressDialog dialog;

	public void showProgress(Context context, String text) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
