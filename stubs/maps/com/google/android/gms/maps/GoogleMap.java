// Stand-in for the Google Maps Android API (not served on Maven Central): it keeps the markers
// and the camera and shows the markers plainly.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Each marker is shown as its info window: getInfoWindow, else getInfoContents, else its snippet.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera;
    private InfoWindowAdapter adapter;
    private ViewGroup view;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getSnippet());
        markers.add(marker);
        show();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        // Sets the camera at once, whereas Google Maps moves it over the animation.
        camera = update.position;
    }

    public CameraPosition getCameraPosition() {
        // Null here until animateCamera is first called, whereas Google Maps always returns a
        // position.
        return camera;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
        show();
    }

    void showIn(ViewGroup view) {
        this.view = view;
        show();
    }

    /**
     * Shows every marker's info window at once, whereas Google Maps shows one only on a tap or
     * showInfoWindow.
     */
    private void show() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        for (Marker marker : markers) {
            View info = adapter == null ? null : adapter.getInfoWindow(marker);
            if (info == null && adapter != null) {
                info = adapter.getInfoContents(marker);
            }
            if (info == null) {
                TextView snippet = new TextView(view.getContext());
                snippet.setText(marker.getSnippet());
                info = snippet;
            }
            view.addView(info);
        }
    }
}
