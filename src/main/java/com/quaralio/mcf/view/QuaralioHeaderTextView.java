/*
 * Same setup as QuaralioBoldTextView: the SourceSansPro_Regular.otf asset typeface with BOLD
 * style, applied by initDefaults from each constructor after super.
 */
package com.quaralio.mcf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuaralioHeaderTextView extends TextView {

    /**
     * Being public, initDefaults can be called again later to reset the typeface and style to
     * these values.
     */
    public void initDefaults(Context context)
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SourceSansPro_Regular.otf");
        this.setTypeface(tf, Typeface.BOLD);
    }

    public QuaralioHeaderTextView(Context context) {
        super(context);
        initDefaults(context);
    }

    public QuaralioHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public QuaralioHeaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults(context);
    }
}
