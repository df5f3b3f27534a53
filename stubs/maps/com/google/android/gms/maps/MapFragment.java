// Stand-in for the Google Maps Android API (not served on Maven Central): it keeps the markers
// and the camera and shows the markers plainly.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Its view lists the map's markers, one row each.
 */
public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout markers = new LinearLayout(getActivity());
        markers.setOrientation(LinearLayout.VERTICAL);
        map.showIn(markers);
        return markers;
    }

    /**
     * Never null here, whereas Google Maps returns null until the fragment's view exists.
     */
    public GoogleMap getMap() {
        return map;
    }
}
