/*
 * Binds each Item's colour, drawable and label to a tile inflated from item_grid, and reuses
 * recycled tiles.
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

import java.util.List;

/**
 * The service grid: one coloured tile with icon and text per item.
 */
public class ItemGridAdapter extends ItemBaseAdapter {

    public ItemGridAdapter(Context c, List<Item> l) {
        super(c, l);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A new tile is inflated only when the grid has none to recycle.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        }
        Item item = list.get(position);
        // The colour is set on every bind, not only on inflation, because a recycled tile still
        // carries the previous item's colour.
        rowView.setBackgroundColor(item.ItemColor);
        ((ImageView) rowView.findViewById(R.id.item_img)).setImageDrawable(item.ItemDrawable);
        ((TextView) rowView.findViewById(R.id.item_title)).setText(item.ItemString);
        return rowView;
    }
}
