/*
 * Gives a TextView the SourceSansPro-Light.otf asset typeface, set from every constructor after
 * super; initDefaults is private here, so unlike the Quaralio views it cannot be re-applied from
 * outside.
 */
package com.quaralio.mcf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class customTextViewLight extends TextView {
    public customTextViewLight(final Context context, final AttributeSet attrs,
                          final int defStyle) {

        super(context, attrs, defStyle);
        initDefaults(context);
    }

    public customTextViewLight(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public customTextViewLight(final Context context) {
        super(context);
        initDefaults(context);
    }

    private void initDefaults(final Context context) {
        // BOLD on a light face turns on fake bold in the Paint.
        final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SourceSansPro-Light.otf");
        setTypeface(tf, Typeface.BOLD);
    }

}
