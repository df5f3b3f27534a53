// Stand-in for the Google Maps Android API (not served on Maven Central): it keeps the markers
// and the camera and shows the markers plainly.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
