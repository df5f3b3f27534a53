/*
 * Binds the rows of the dashboard's side list and registers each bound row with the grid
 * fragment's static drag-and-drop listener.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.Item;
import com.quaralio.mcf.fragments.AllServicesGridFragment;

import java.util.List;

/**
 * The dashboard's side list. Every row is handed to the grid fragment as a drop target. A new
 * row takes its item's colour; a reused row keeps the colour the fragment gave its position.
 */
public class ItemListAdapter extends ItemBaseAdapter {

    public ItemListAdapter(Context c, List<Item> l) {
        super(c, l);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // The item is read before inflating because a new row needs the item's colour straight
        // away.
        Item item = list.get(position);
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
            rowView.setBackgroundColor(item.ItemColor);
        }
        ((ImageView) rowView.findViewById(R.id.item_img)).setImageDrawable(item.ItemDrawable);
        ((TextView) rowView.findViewById(R.id.item_title)).setText(item.ItemString);
        // The listener is static and may still be null before the grid fragment sets it, and rows
        // bound then get no drop handling until they are bound again.
        if (AllServicesGridFragment.listener != null) {
            // This runs on every bind, recycled rows included, so each row stays linked to the
            // item it now shows.
            AllServicesGridFragment.listener.onDropListener(rowView, item);
        }
        return rowView;
    }
}
