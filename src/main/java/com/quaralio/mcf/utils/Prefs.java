/*
 * Wraps the default SharedPreferences in static methods; every get or put throws
 * NullPointerException until initPrefs has run, and putString writes in the background through
 * apply.
 */
package com.quaralio.mcf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences; initPrefs must run once first.
 */
public class Prefs {

	private static SharedPreferences preferences;

	public static void initPrefs(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
