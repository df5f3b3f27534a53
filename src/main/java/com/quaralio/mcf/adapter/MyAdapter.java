/*
 * Fills a grid of dashboard tiles, each with a title, an icon and a background colour taken by
 * position from the DashboardColor array resource. The helper methods change or read the same list
 * that the constructor stored.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.ImageColor;
import com.quaralio.mcf.view.QuaralioBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends ArrayAdapter<ImageColor> {
    public List<ImageColor> lstImageColor;
    Context context;
    ImageView imageView;
    private static final long DURATION = 150;

    public MyAdapter(Context pContext, int textViewResourceId, ArrayList<ImageColor> item) {
        super(pContext, textViewResourceId, item);
        lstImageColor = item;
        context = pContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so nothing from a
        // recycled row is carried over.
        View single_row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_grid, null, true);
        QuaralioBoldTextView textView = (QuaralioBoldTextView) single_row.findViewById(R.id.item_title);
        TypedArray ta = context.getResources().obtainTypedArray(R.array.DashboardColor);
        int[] colors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            colors[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        // Tiles past the end of the colour array keep the layout's own background; for example
        // with six colours, position 6 gets none.
        if (position < colors.length) {
            single_row.setBackgroundColor(colors[position]);
        }



        imageView = (ImageView) single_row.findViewById(R.id.item_img);

        textView.setText(lstImageColor.get(position).ItemName);
        imageView.setImageResource(lstImageColor.get(position).image_id);
        return single_row;
    }

    /**
     * Edits the stored list directly; the grid only redraws once notifyDataSetChanged is called.
     */
    public void RemoveAt(int position) {
        lstImageColor.remove(position);
    }

    public void addItem(ImageColor item) {
        lstImageColor.add(item);
    }

    public ImageColor getItemAt(int position) {
        return lstImageColor.get(position);
    }

    public List<ImageColor> getImageColorList() {
        return lstImageColor;
    }



}
