/*
 * The three callbacks cover a bound list row with its item, a drop on the grid, and a grid
 * selection passed as text.
 */
package com.quaralio.mcf.callbacks;

import android.view.View;

import com.quaralio.mcf.data.Item;

/**
 * Lets the dashboard's adapters hand their rows to the fragment that runs drag and drop.
 */
public interface DragDropListner {

    void onGridDropListener();

    void onDropListener(View rowView, Item obj);

    void onGridItemSelected(String text);
}
