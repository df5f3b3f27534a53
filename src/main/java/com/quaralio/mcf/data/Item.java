/*
 * Holder tying a drawable, a label and a color value together.
 */
package com.quaralio.mcf.data;

import android.graphics.drawable.Drawable;

public class Item {

	public Drawable ItemDrawable;
	public int ItemColor;
	public String ItemString;

	public Item(Drawable d, String t, int c) {
		ItemDrawable = d;
		ItemString = t;
		ItemColor = c;
	}
}
