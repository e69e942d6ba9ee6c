/*
 * Asks for network-provider location updates when ACCESS_COARSE_LOCATION is granted, and keeps the
 * latest fix for getLastLocation. Updates are removed on stop, and the provider status callbacks
 * do nothing.
 */
package com.cyvotia.app482341.tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationModule extends Module implements LocationListener {

	private Location lastLocation;
	
	@Override
	protected final boolean initialize(Context c) {
		if(c.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, c.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			LocationManager manager = (LocationManager)c.getSystemService(Context.LOCATION_SERVICE);
			// A minimum time of 0 and a minimum distance of 0 ask for every update the provider
			// sends.
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}
		return true;
	}
	
	@Override
	protected final void onStop(Context c) {
		// Registered again by the next start.
		((LocationManager)c.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Stays null until the first update arrives, and also when permission was never granted.
		lastLocation = location;
	}

	public final Location getLastLocation() {
		return lastLocation;
	}
	
	@Override
	public final void onProviderDisabled(String provider) {}

	@Override
	public final void onProviderEnabled(String provider) {}
	
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {}
	
}
