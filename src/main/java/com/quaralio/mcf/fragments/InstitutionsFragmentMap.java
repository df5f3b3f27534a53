/*
 * Turns the three arguments into a one-element list of places, stores that list back in the same
 * arguments, and then lets the parent build the map.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralio.mcf.data.WhereCanILocation;

import java.util.ArrayList;

/**
 * One institution on the map: its arguments Latitude, Longitude and Address become the one place
 * that GhmcMapFragment shows.
 */
public class InstitutionsFragmentMap extends GhmcMapFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		WhereCanILocation place = new WhereCanILocation();
		// Absent keys give 0.0 for the coordinates and null for the address, and the arguments
		// Bundle itself must be set.
		place.Latitude = args.getDouble("Latitude");
		place.Longitude = args.getDouble("Longitude");
		place.Address = args.getString("Address");
		ArrayList<WhereCanILocation> places = new ArrayList<WhereCanILocation>();
		places.add(place);
		// The list is stored before calling super so that the parent finds it when it builds its
		// view.
		args.putSerializable("MYLocation", places);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
