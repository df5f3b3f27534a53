/*
 * Forces indeterminate mode at inflation, so the bar spins instead of filling; only the XML
 * constructor exists, so it is placed from layouts.
 */
package com.quaralio.mcf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The indeterminate progress wheel that list screens show while they load.
 */
public class SampleProgressView extends ProgressBar {

    public SampleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
