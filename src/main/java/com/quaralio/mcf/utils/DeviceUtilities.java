package com.quaralio.mcf.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class DeviceUtilities {

	private static String LOG_TAG = DeviceUtilities.class.getSimpleName();

	public static boolean isEmulator() {
            return false;
	}

	public static boolean isDevel() {
			return false;
	}

	public static String getAndroidDeviceId(Context context) {

		// TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission, and from Android 10
		// on it throws SecurityException for ordinary apps even with it.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		try {
			deviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
		}
		// Treat a missing or all-zero ID as unknown
		if (deviceId == null || deviceId.matches("^0*$")) {
			// A fixed placeholder replaces the value, so this method never returns null.
			deviceId = "UnknownAndroidDeviceID";
			Log.e(LOG_TAG, "Cannot get AndroidDeviceId");
		}
		return deviceId;
	}
}
