// Stand-in for the Google Maps marker (com.google.android.gms.maps.model.Marker): keeps its point, title and info-window state.
package com.google.android.gms.maps.model;

/**
 * Only sets a flag here; the real marker draws its info window.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
