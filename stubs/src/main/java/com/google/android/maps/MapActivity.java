// Stand-in for Google Maps v1 MapActivity (outside library); only the members this app calls.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
