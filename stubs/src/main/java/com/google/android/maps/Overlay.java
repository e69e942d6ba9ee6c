// Stand-in for Google Maps v1 Overlay (outside library); only the members this app calls.
package com.google.android.maps;

public abstract class Overlay {
}
