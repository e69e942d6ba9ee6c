/*
 * Holds a one-entry attribute array containing the custom theme attribute.
 */
package com.cyvotia.app482341;

public final class AttrIds {
	
	public static final int[] themeAttrs = new int[] {
		R.attr.customTheme
	};
}
