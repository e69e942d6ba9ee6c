package com.cyvotia.app482341.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the display metrics and the resources of the context it was started with.
 */
public final class ReportModule extends Module {

	private Resources resources;
	private DisplayMetrics displayMetrics;

	@Override
	protected final boolean initialize(Context c) {
		resources = c.getResources();
		displayMetrics = resources.getDisplayMetrics();
		return true;
	}

	/**
	 * null until the module starts.
	 */
	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
