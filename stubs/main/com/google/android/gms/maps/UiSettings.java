// Stand-in for the Google Maps UI settings (com.google.android.gms.maps.UiSettings): no controls are drawn.
package com.google.android.gms.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
