// Stand-in for the Google Maps Android API (not served on Maven Central): it keeps the markers
// and the camera and shows the markers plainly.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String snippet;

    public Marker(LatLng position, String snippet) {
        this.position = position;
        this.snippet = snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }
}
