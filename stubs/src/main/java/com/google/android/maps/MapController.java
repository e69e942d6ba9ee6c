// Stand-in for Google Maps v1 MapController (outside library); only the members this app calls.
package com.google.android.maps;

/** Moves its MapView at once (no animation). */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.latitudeSpan = latSpanE6;
	}
}
