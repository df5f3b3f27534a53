/*
 * Gives a TextView the SourceSansPro_Regular.otf asset typeface; every constructor calls
 * initDefaults after super, so views built in code or inflated from XML both get it.
 */
package com.quaralio.mcf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuaralioBoldTextView extends TextView {

    public void initDefaults(Context context)
    {
        // Requesting BOLD on a face without bold makes TextView apply fake bold.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SourceSansPro_Regular.otf");
        this.setTypeface(tf, Typeface.BOLD);
    }

    public QuaralioBoldTextView(Context context) {
        super(context);
        initDefaults(context);
    }

    public QuaralioBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public QuaralioBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults(context);
    }
}
