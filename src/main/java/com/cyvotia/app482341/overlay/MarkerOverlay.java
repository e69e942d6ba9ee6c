/*
 * Draws OverlayItems on a map with a shared marker bounded at its bottom centre. Items are stored
 * in a list that createItem reads by index and size reports.
 */
package com.cyvotia.app482341.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {

    public MarkerOverlay(Drawable defaultMarker) {
        super(boundCenterBottom(defaultMarker));
    }

    private final ArrayList items = new ArrayList();
    @Override
    protected final OverlayItem createItem(int i) {
            return (OverlayItem) items.get(i);
    }
    
    public final void addItem(OverlayItem item) {
    	items.add(item);
    	// populate makes ItemizedOverlay re-read size and createItem, so an item added without it
    	// would not be drawn.
    	populate();
    }

    public final int size() {
            return items.size();
    }
}
