/*
 * Adds nothing to SelectNewRequestSpinner and passes the wrapped adapter, the select layout and
 * the context straight to it.
 */
package com.quaralio.mcf.data;

import android.content.Context;
import android.widget.SpinnerAdapter;

/**
 * The complaint form's name for SelectNewRequestSpinner.
 */
public class ComplaintRequestSpinner extends SelectNewRequestSpinner {

	public ComplaintRequestSpinner(SpinnerAdapter spinnerAdapter,
			int nothingSelectedLayout, Context context) {
		super(spinnerAdapter, nothingSelectedLayout, context);
	}
}
