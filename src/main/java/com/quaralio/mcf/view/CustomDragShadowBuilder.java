package com.quaralio.mcf.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class CustomDragShadowBuilder extends View.DragShadowBuilder {
    @Override
    public void onDrawShadow(Canvas canvas) {

        // The gradient below covers the whole canvas, so it paints over anything super drew.
        super.onDrawShadow(canvas);
        // BOTTOM_TOP puts the first color at the bottom and the second at the top.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{
                        Color.parseColor("#B1FCA9"),
                        Color.parseColor("#29C413")});

        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(10.0f);
        gd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gd.draw(canvas);
    }
    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        int width, height;

        // The shadow is a fixed 60 by 60 pixels whatever the dragged view's size, so the touch
        // point lands at (30, 30).
        width = 60;
        height = 60;

        // Sets the size parameter's width and height values. These get back to
        // the system through the size parameter.
        size.set(width, height);

        // Sets the touch point's position to be in the middle of the drag shadow
        touch.set(width / 2, height / 2);
    }
}
