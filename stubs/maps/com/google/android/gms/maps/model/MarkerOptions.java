// Stand-in for the Google Maps Android API (not served on Maven Central): it keeps the markers
// and the camera and shows the markers plainly.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String snippet;

    /**
     * Accepts null here, whereas Google Maps throws IllegalArgumentException for a null position.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }
}
