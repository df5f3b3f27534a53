/*
 * Gives a TextView the SourceSansPro_Bold.otf asset typeface with BOLD style, set by initDefaults
 * from each constructor right after super, so XML-inflated and code-built views match.
 */
package com.quaralio.mcf.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuaralioSubHeadingBold extends TextView {

    public void initDefaults(Context context)
    {
        // getContext() is used rather than the parameter; both refer to the same Context once
        // super has run.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SourceSansPro_Bold.otf");
        this.setTypeface(tf, Typeface.BOLD);
    }

    public QuaralioSubHeadingBold(Context context) {
        super(context);
        initDefaults(context);
    }

    public QuaralioSubHeadingBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public QuaralioSubHeadingBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults(context);
    }
}
