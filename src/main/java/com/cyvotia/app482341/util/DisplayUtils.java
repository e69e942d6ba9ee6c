/*
 * Converts dips to pixels by display density, truncating toward zero: 3 dips at density 1.5 gives
 * 4.
 */
package com.cyvotia.app482341.util;

import com.cyvotia.app482341.ServiceRegistry;

public final class DisplayUtils {
		
	public static int toPixels(int dips) {
		if (dips != 0) {
			float px = dips * ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics().density;
			dips = (int) px;
		}
		return dips;
	}
	
}
