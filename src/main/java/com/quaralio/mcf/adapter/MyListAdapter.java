/*
 * Fills a fixed list of five dashboard items with title, icon and a colour from the DashboardColor
 * array, and greys out the item whose name matches the one stored in Prefs under SELECTED_ITEM. It
 * also keeps the image view of the row bound last so shakeMyListItem can play a shake animation on
 * it.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.ImageColor;
import com.quaralio.mcf.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends ArrayAdapter<ImageColor> {
    public List<ImageColor> lstImageColor;
    Context context;
    ImageView imageView;
    public MyListAdapter(Context pContext, int textViewResourceId, ArrayList<ImageColor> item) {
        super(pContext, textViewResourceId, item);
        lstImageColor = item;
        context = pContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View single_row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null, true);

        TypedArray ta = context.getResources().obtainTypedArray(R.array.DashboardColor);
        int[] colors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            colors[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        // Relies on DashboardColor having at least five entries, since getCount always reports
        // five rows.
        if (position < 5) {
            single_row.setBackgroundColor(colors[position]);

        }

        // Highlight the currently selected item
        if (Prefs.getString("SELECTED_ITEM", "").equals(lstImageColor.get(position).ItemName)) {
            // Comes after the colour step, so for the selected item the grey drawable replaces the
            // position colour.
            single_row.setBackgroundResource(R.drawable.grey_dashboard_item);
        }


        TextView textView = (TextView) single_row.findViewById(R.id.item_title);

        imageView = (ImageView) single_row.findViewById(R.id.item_img);

        textView.setText(lstImageColor.get(position).ItemName);
        imageView.setImageResource(lstImageColor.get(position).image_id);
        return single_row;
    }

    public void RemoveAt(int position) {
        lstImageColor.remove(position);
    }

    public void addItem(ImageColor item) {
        lstImageColor.add(item);
    }

    public ImageColor getItemAt(int position) {
        return lstImageColor.get(position);
    }

    /**
     * Always five, whatever the list size, so the list passed in needs at least five items or the
     * get call in getView throws.
     */
    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public void insert(ImageColor object, int index) {
        super.insert(object, index);
    }

    public List<ImageColor> getImageColorList() {
        return lstImageColor;
    }

    /**
     * Animates whichever image view getView bound most recently; the field is null until getView
     * has run once.
     */
    public void shakeMyListItem(){
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_grid_item);
        imageView.startAnimation(shake); // starts animation
    }
}
