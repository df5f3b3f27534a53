/*
 * Holds the context and the item list that the dashboard adapters share, and answers count, item
 * and id from that list.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.quaralio.mcf.data.Item;

import java.util.List;

/**
 * Base of the dashboard's grid and list adapters; drag and drop edits the list getList returns.
 */
public abstract class ItemBaseAdapter extends BaseAdapter {

    Context context;
    List<Item> list;

    ItemBaseAdapter(Context c, List<Item> l) {
        context = c;
        list = l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever an item is moved.
        return position;
    }

    public List<Item> getList() {
        // Returns the adapter's own list, not a copy, so changes made to it appear after the next
        // notifyDataSetChanged.
        return list;
    }
}
