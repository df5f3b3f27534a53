/*
 * Static helpers used across screens: crouton messages, building Items from typed-array resources,
 * defaulting missing amounts, image-loader options and location checks. None keeps state between
 * calls.
 */
package com.quaralio.mcf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.provider.Settings;

import com.quaralio.mcf.data.Item;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class Utility {

	/**
	 * Shows text as a crouton at the top of the activity. With clearPrevious, croutons still
	 * queued for the activity are dropped first, so the newest message shows at once.
	 */
	public static void showCroton(Activity activity, String text, Style style,
			boolean clearPrevious) {
		if (clearPrevious) {
			Crouton.clearCroutonsForActivity(activity);
		}
		Crouton.makeText(activity, text, style).show();
	}

	/**
	 * Builds one Item per index from the three arrays and recycles them.
	 */
	public static List<Item> initItems(TypedArray images, TypedArray texts,
			TypedArray colors) {
		List<Item> items = new ArrayList<Item>();
		// texts sets the count; images and colors need at least as many entries, and a missing
		// color becomes 0.
		for (int i = 0; i < texts.length(); i++) {
			items.add(new Item(images.getDrawable(i), texts.getString(i), colors
					.getColor(i, 0)));
		}
		// Recycled here, so callers must not use the arrays afterwards.
		images.recycle();
		texts.recycle();
		colors.recycle();
		return items;
	}

	/**
	 * Shows a missing amount ("", "null") as "0".
	 */
	public static String checkValid(String value) {
		if (value == null || value.trim().isEmpty() || value.equals("null")) {
			return "0";
		}
		// Other values pass through untrimmed, so " 5 " stays " 5 ".
		return value;
	}

	public static DisplayImageOptions getImageOptions() {
		// Images are cached in memory and on disk, so a repeated image is not fetched again.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public static boolean checkLocationOn(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// True if either the GPS or the network provider is enabled.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static void openLocationSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
