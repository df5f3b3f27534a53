package com.quaralio.mcf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(final Context context, final AttributeSet attrs,
                          final int defStyle) {

        super(context, attrs, defStyle);
        initDefaults(context);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public CustomTextView(final Context context) {
        super(context);
        initDefaults(context);
    }

    private void initDefaults(final Context context) {
        // This asset name uses a hyphen, unlike the underscore names in the Quaralio views, and
        // must match the file in assets exactly.
        final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SourceSansPro-Semibold.otf");
        setTypeface(tf, Typeface.BOLD);
    }

}
