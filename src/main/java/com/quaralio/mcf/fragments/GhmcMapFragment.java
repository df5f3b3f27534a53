/*
 * Shows a Google map with one marker for each WhereCanILocation passed under the argument
 * "MYLocation", and centres the camera on the first entry. The map comes from the MapFragment with
 * id ghmcMap inside the inflated layout. initilizeMap fetches it only while googleMap is null, and
 * onResume tries again. onDestroyView removes that fragment and clears googleMap, so the next view
 * picks up a fresh map. Each marker's info window shows its address snippet.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.WhereCanILocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GhmcMapFragment extends Fragment {
	View viewGHMCMap;
	private GoogleMap googleMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A view kept from an earlier call is detached from its old parent before a new one is
		// inflated.
		if (viewGHMCMap != null) {
			ViewGroup parent = (ViewGroup) viewGHMCMap.getParent();
			if (parent != null)
				parent.removeView(viewGHMCMap);
		}
		
		// Any exception, such as a null map or missing arguments, is only logged, and the view is
		// returned without markers.
		try {
			viewGHMCMap = inflater.inflate(R.layout.fragment_ghmcmap,
					container, false);
			initilizeMap();
			ArrayList<WhereCanILocation> locationList;
			// The argument must be an ArrayList of WhereCanILocation, or the cast fails.
			locationList = (ArrayList<WhereCanILocation>) getArguments().getSerializable("MYLocation");
			for (int i=0;i<locationList.size();i++) {
				double[] coordinates = {locationList.get(i).Latitude,locationList.get(i).Longitude};
				MarkerOptions marker = new MarkerOptions().position(new LatLng(
						locationList.get(i).Latitude,locationList.get(i).Longitude)).snippet(locationList.get(i).Address);
				Log.e("Random", "> " + coordinates[0] + ", "
						+ coordinates[1]);
				LatLng latLng = new LatLng(coordinates[0], coordinates[1]);
				// LatLng equality compares coordinates, so an entry at exactly (0, 0) is treated
				// as having no position.
				LatLng zeroLatLng = new LatLng(0, 0);
				// skip markers without a real position
				if(!latLng.equals(zeroLatLng)){
					googleMap.addMarker(marker);
				}
				// The camera always targets the first entry, even when it sits at (0, 0) and got
				// no marker; it uses zoom 10 and tilt 30.
				if (i == 0) {
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(coordinates[0],
									coordinates[1])).zoom(10).tilt(30)
							.build();
					googleMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
				}
			}
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
                  // Returning null keeps the default window frame and fills it from
                  // getInfoContents.
                  return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					// A new view is inflated every time an info window opens.
					View v = getActivity().getLayoutInflater().inflate(
							R.layout.map_marker, null);
					TextView info = (TextView) v.findViewById(R.id.info);
					info.setText(marker.getSnippet());
					return v;
				}
			});
			
		} catch (Exception e) {
			Log.e("maps", e.toString());
		}

		return viewGHMCMap;
	}

	private void initilizeMap() {
		if (googleMap == null) {
			// getMap can return null when the map is not ready, and the toast below reports that.
			googleMap = ((MapFragment) getActivity().getFragmentManager()
					.findFragmentById(R.id.ghmcMap)).getMap();

			if (googleMap == null) {
				Toast.makeText(getActivity(),
						"Sorry! unable to create maps",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tries again here in case the attempt during onCreateView found no map.
		initilizeMap();
	}

	@Override
	public void onDestroyView() {
		// Removes the map fragment so that inflating the layout again does not clash with a
		// fragment already holding the same id. Its map goes with it, so a new view gets the new
		// map.
		MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager()
				.findFragmentById(R.id.ghmcMap);

		if (mapFragment != null)
			getActivity().getFragmentManager().beginTransaction().remove(mapFragment)
					.commit();
		// Cleared so that initilizeMap fetches the map again from the newly inflated fragment.
		googleMap = null;

		super.onDestroyView();
	}

}
