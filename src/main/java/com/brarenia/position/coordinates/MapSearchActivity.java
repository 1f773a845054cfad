/*
 * Lets the user search for a place by name and pick one of the results on a map, returning its
 * coordinates to the activity that started this one. onCreate loads a banner ad, requests the map
 * asynchronously and reads the start point from the "latz" and "lonz" extras; onMapReady then
 * centers the camera on that point. A search runs Geocoder on a background thread through
 * GeocodeTask, and its results come back on the main thread as markers. Tapping a marker sends its
 * coordinates back as "lat" and "lon" String extras and closes the activity.
 */
package com.brarenia.position.coordinates;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarenia.coordinates.R;

import java.io.IOException;
import java.util.List;

public class MapSearchActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * After a search this holds the coordinates of the last address in the result loop.
     */
    LatLng foundLatLng;
    MarkerOptions markerOptions;
    private GoogleMap googleMap;
    /**
     * Defaults that onCreate always overwrites, either with 0.0 or with the parsed extras.
     */
    private Double latitude = 13.844205;
    private Double longitude = 100.598856;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mapsearch);

        // The completion callback is empty, so the ad request below is made without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        // onMapReady is called on the main thread once the map is ready, after this method has
        // returned, so it sees the latitude and longitude parsed below.
        fragment.getMapAsync(this);
        LatLng position = new LatLng(latitude, longitude);

        final Intent intent = getIntent();
        final String latExtra = intent.getStringExtra("latz");
        final String lonExtra = intent.getStringExtra("lonz");
        // Only latExtra is checked: a missing, empty or literal "null" latitude puts the start
        // point at 0.0, 0.0; otherwise both strings are parsed as numbers, e.g. "48.85" becomes
        // 48.85.
        Boolean coordIsNullorEmpty = latExtra == null || latExtra.length() == 0 || latExtra.equals("null");
        if (coordIsNullorEmpty) {
            latitude = 0.0;
            longitude = 0.0;
        } else {
            latitude = Double.parseDouble(latExtra);
            longitude = Double.parseDouble(lonExtra);
        }

        Log.d("SDA", latitude + " " + longitude);

        final EditText keywordInput = (EditText) findViewById(R.id.txtKeyword);
        Button btnSearch = (Button) findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Each tap starts a new task with the current search text as its only parameter,
                // which geocode reads as params[0].
                new GeocodeTask().execute(new String[]{keywordInput.getText().toString()});

            }
        });


        Button backBtn = (Button) findViewById(R.id.backbutton);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap map) {

        MapsInitializer.initialize(this);
        googleMap = map;

        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // From API 23 the location permission is granted at run time, so the my-location layer is
        // enabled only once it has been granted; older versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MapSearchActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            googleMap.setMyLocationEnabled(true);
        }

        //set mapType
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Zoom level 10 around the start point; when no coordinates were passed this is 0.0, 0.0.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10));

        UiSettings uiSettings = googleMap.getUiSettings();

        uiSettings.setZoomControlsEnabled(true);
    }

    private class GeocodeTask extends AsyncTask {
        /**
         * Runs off the main thread through doInBackground and asks for at most 3 matches; an
         * IOException, for example when the network is unavailable, leaves the result null, which
         * showResults treats like no match.
         */
        protected List<Address> geocode(String... params) {
            Geocoder geocoder = new Geocoder(getBaseContext());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocationName(params[0], 3);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return addresses;
        }

        protected void showResults(List<Address> results) {
            // Markers from earlier searches are removed first, so only this search's results
            // remain.
            googleMap.clear();
            if (results == null || results.size() == 0) {
                Toast.makeText(getBaseContext(), "No Location found", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < results.size(); i++) {

                    Address addr = results.get(i);
                    foundLatLng = new LatLng(addr.getLatitude(), addr.getLongitude());
                    // The title is the first address line plus the country, e.g. "1 Main St,
                    // France"; with no address lines the first part is empty, giving ", France".
                    String address = String.format("%s, %s",
                            addr.getMaxAddressLineIndex() >= 0 ? addr.getAddressLine(0) : "",
                            addr.getCountryName());
                    markerOptions = new MarkerOptions();
                    markerOptions.position(foundLatLng);
                    markerOptions.title(address);
                    googleMap.addMarker(markerOptions);

                    // Only the first result moves the camera, and newLatLng keeps the current
                    // zoom.
                    if (i == 0)
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(foundLatLng));

                    // The listener is set again on every pass and replaces the previous one; every
                    // copy behaves the same, so the last one serves all markers.
                    googleMap.setOnMarkerClickListener(
                            new GoogleMap.OnMarkerClickListener() {

                                @Override
                                public boolean onMarkerClick(Marker marker) {

                                    if (marker.isInfoWindowShown()) {
                                        marker.hideInfoWindow();
                                    } else {
                                        marker.showInfoWindow();
                                    }
                                    Intent newData = new Intent();
                                    // Coordinates go back as Strings made by concatenation, e.g.
                                    // 48.85 becomes "48.85".
                                    newData.putExtra("lat", marker.getPosition().latitude + "");
                                    newData.putExtra("lon", marker.getPosition().longitude + "");
                                    setResult(RESULT_OK, newData);
                                    finish();
                                    // Returning true consumes the click, so the map's default
                                    // marker handling does not also run.
                                    return true;
                                }
                            });
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return geocode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, where googleMap may be changed; a null from a failed lookup
            // is passed on unchanged and shown as no match.
            showResults((List<Address>) result);
        }
    }

}
