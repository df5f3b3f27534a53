/*
 * Builds the dashboard: the side list is filled from three parallel resource arrays, the
 * all-services grid goes into fragment_second on a fresh start, and the device position is kept
 * current. Location fixes are first seeded from each enabled provider's last known fix and then
 * streamed, and each one is written to Prefs under PREF_LAT_LNG. Updates start at once when fine
 * location is already granted, otherwise after the permission answer, and they are removed in
 * onDestroy.
 */
package com.quaralio.mcf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quaralio.mcf.adapter.ItemListAdapter;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.fragments.AllServicesGridFragment;
import com.quaralio.mcf.utils.Prefs;
import com.quaralio.mcf.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The launcher: the side list of shortcuts and, in fragment_second, the service grid or the
 * screen chosen from it. It keeps the device's location in Prefs as "lat,lng".
 */
public class DashboardActivity extends FragmentActivity implements LocationListener {

	public ListView listview1;
	/**
	 * Position of the "All services" row in the side list.
	 */
	public int DEFAULT_SELECTION = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		URLData.BASE_URL = getString(R.string.url_getbase);
		// Prefs must be ready before startLocationUpdates runs at the end of onCreate, because
		// that call may store a last known fix right away.
		Prefs.initPrefs(this);
		// ImageLoader is a process-wide singleton, and this check keeps a recreated activity from
		// initialising it a second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}

		listview1 = (ListView) findViewById(R.id.listView1);
		listview1.setAdapter(new ItemListAdapter(this, Utility.initItems(
				getResources().obtainTypedArray(R.array.listimage),
				getResources().obtainTypedArray(R.array.listText),
				getResources().obtainTypedArray(R.array.listColor))));

		// After recreation the fragment manager restores whichever screen was showing, so the grid
		// is added only on a first start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_second, new AllServicesGridFragment(), "All_Services")
					.commit();
		}

		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocationUpdates();
		} else {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults follows the requested order, so index 0 is ACCESS_FINE_LOCATION, and an
		// empty array means the request was cancelled.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startLocationUpdates();
		}
	}

	private void startLocationUpdates() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Every enabled provider is registered at the same time, each with a minimum interval of
		// 60000 ms and a minimum distance of 50 m.
		for (String provider : lm.getProviders(true)) {
			Location last = lm.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
			}
			lm.requestLocationUpdates(provider, 60000, 50, this);
		}
	}

	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// A fix is stored as latitude, a comma, then longitude, so 12.5 and 77.25 give
		// "12.5,77.25", and each fix overwrites the previous one.
		Prefs.putString(getString(R.string.PREF_LAT_LNG),
				location.getLatitude() + "," + location.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
