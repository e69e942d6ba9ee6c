// Stand-in for Google Maps v1 OverlayItem (outside library); only the members this app calls.
package com.google.android.maps;

public class OverlayItem {
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
