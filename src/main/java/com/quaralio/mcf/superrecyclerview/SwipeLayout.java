/*
 * A FrameLayout with only the constructor that layout inflation uses, so it is declared in XML and
 * adds no behaviour of its own.
 */
package com.quaralio.mcf.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list row that can be swiped open; SwipeItemManagerInterface tracks the open ones.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
