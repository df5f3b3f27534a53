/*
 * Skips the type list: once the types arrive, the first one titled Shops, in any letter case, is
 * loaded and mapped at once; without one, no_result_found shows.
 */
package com.quaralio.mcf.fragments;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.WhereCanIItem;

/**
 * Where Can I with the "Shops" service type chosen for the user: its places open on the map.
 */
public class ShopsFragment extends WhereToFragment {

	@Override
	int layout() {
		return R.layout.fragment_shops;
	}

	@Override
	void showTypes() {
		for (WhereCanIItem type : types) {
			if (type.title.equalsIgnoreCase("Shops")) {
				showPlaces(type);
				return;
			}
		}
		message.setText(getResources().getString(R.string.no_result_found));
	}
}
