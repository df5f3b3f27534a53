/*
 * Binds one WeatherItem to each row of weather_item, fills the text fields from its getters and
 * loads its icon through the shared ImageLoader.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.WeatherItem;
import com.quaralio.mcf.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The forecast's following days: weekday, temperature, high, low, description and icon per row.
 */
public class WeatherAdapter extends ArrayAdapter<WeatherItem> {

    public WeatherAdapter(Context context, ArrayList<WeatherItem> items) {
        super(context, R.layout.weather_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Rows are recycled, and every field is rewritten below so that nothing from an earlier
        // day stays.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.weather_item, parent, false);
        }
        // Appending the degree sign char to each String gives text such as "31°", and the values
        // are shown as stored, with no unit conversion.
        WeatherItem item = getItem(position);
        ((TextView) row.findViewById(R.id.day)).setText(item.getDate());
        ((TextView) row.findViewById(R.id.tempText)).setText(item.getTemp_c() + '\u00b0');
        ((TextView) row.findViewById(R.id.high)).setText(item.getHigh() + '\u00b0');
        ((TextView) row.findViewById(R.id.low)).setText(item.getLow() + '\u00b0');
        ((TextView) row.findViewById(R.id.tv_condition)).setText(item.getDesc());
        // The icon loads asynchronously with Utility's common display options, and the row is
        // returned before the icon arrives.
        ImageLoader.getInstance().displayImage(item.getUrl(),
                (ImageView) row.findViewById(R.id.img_weather), Utility.getImageOptions());
        return row;
    }
}
