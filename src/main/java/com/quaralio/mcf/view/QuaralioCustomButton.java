/*
 * Gives a Button the SourceSansPro_Semibold.otf asset typeface; all three constructors call
 * initDefaults after super, so buttons from code or XML layouts both get it.
 */
package com.quaralio.mcf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class QuaralioCustomButton extends Button {
    public void initDefaults(Context context)
    {
        // The asset name must match the file in assets exactly, including the underscore.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SourceSansPro_Semibold.otf");
        this.setTypeface(tf, Typeface.BOLD);
    }

    public QuaralioCustomButton(Context context) {
        super(context);
        initDefaults(context);
    }

    public QuaralioCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public QuaralioCustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults(context);
    }
}
