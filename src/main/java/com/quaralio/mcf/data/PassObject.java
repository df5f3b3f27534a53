/*
 * Groups the three references a drag carries into one object with public fields and no behaviour.
 */
package com.quaralio.mcf.data;

import android.view.View;

import java.util.List;

/**
 * Local state of a drag: the dragged view, its item and the list it came from.
 */
public class PassObject {

	public View view;
	public Item item;
	public List<Item> srcList;

	public PassObject(View v, Item i, List<Item> s) {
		view = v;
		item = i;
		srcList = s;
	}
}
