/*
 * Shows a full-screen map centred on the "lat" and "long" extras, with one marker titled by
 * "caption". The coordinates are parsed as doubles and kept in fields for the find-address menu
 * item. They are also turned into a microdegree GeoPoint. The menu reverse-geocodes that point and
 * opens the first address found in a geo: viewer. Any result for request code 9000 finishes the
 * activity.
 */
package com.cyvotia.app482341.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.overlay.MarkerOverlay;
import com.cyvotia.app482341.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
    /**
     * Kept from onCreate so the menu handler reverse-geocodes the same point.
     */
    private double latitude;
    private double longitude;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);

        MapView mapView = (MapView) findViewById(R.id.feed_map_view);

        mapView.setBuiltInZoomControls(true);

        //Map props:

        String longitudeString = getIntent().getExtras().getString("long");
        String latitudeString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // parseDouble throws NumberFormatException on a malformed value and NullPointerException
        // when the extra is missing.
        longitude = Double.parseDouble(longitudeString);
        latitude = Double.parseDouble(latitudeString);
        // GeoPoint takes integer microdegrees: latitude 12.5 times 1E6 gives 12500000, and
        // intValue drops any fraction toward zero.
        Double mult = (double) 1E6;
        Double longE6 = longitude * mult;
        Double latE6 = latitude * mult;
        // Latitude comes first, then longitude.
        GeoPoint center = new GeoPoint(latE6.intValue(), longE6.intValue());


        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable marker = this.getResources().getDrawable(R.drawable.maps_icon);

        MarkerOverlay markerOverlay = new MarkerOverlay(marker);

        // The caption is both the marker's title and its snippet.
        OverlayItem item = new OverlayItem(center, caption, caption);
        MapController mapController = mapView.getController();
        mapController.animateTo(center);
        // A span of 10000 microdegrees, 0.01 degree, in latitude and in longitude.
        mapController.zoomToSpan(10000, 10000);
        markerOverlay.addItem(item);


        mapOverlays.add(markerOverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // The map draws no route.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater mi = getMenuInflater();

        mi.inflate(R.menu.map_context_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only mnu_find_address is handled; it returns true even when geocoding fails or finds
        // nothing.
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // Asks for at most one address; an IOException from the geocoder is only
                    // logged.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    if (addresses.size() > 0) {
                        Address address = addresses.get(0);
                        // The geo:0,0?q= form asks a map app to search for the formatted address
                        // text rather than show fixed coordinates.
                        Uri addressUri = Uri.parse("geo:0,0?q=" + AddressFormatter.formatAddress(address));
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW, addressUri));
                    }
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
                result = true;
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 9000 closes this screen, whatever its resultCode.
        if (requestCode == 9000) {
            finish();
        }
    }


}
