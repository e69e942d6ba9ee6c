// Stand-in for Google Maps v1 ItemizedOverlay (outside library); only the members this app calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Keeps the items the subclass hands out through size() and createItem(), read again on each populate(). */
public abstract class ItemizedOverlay extends Overlay {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/** Sets the bounds so the marker's bottom centre sits on the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public final OverlayItem getItem(int position) {
		return items.get(position);
	}
}
