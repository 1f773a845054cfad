// Stand-in for the Google Maps camera move (com.google.android.gms.maps.CameraUpdate).
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
