/*
 * Forwards Logger calls to android.util.Log under a single tag. Each method writes only when the
 * level field is at or below that method's own level number.
 */
package com.cyvotia.app482341.log;

import android.util.Log;

/* Levels: 1 = debug, 2 = info, 3 = warn, 4 = error. */
public final class AndroidLogger extends Logger {
	/**
	 * Starts at 1, so every message is emitted, and reset returns it to 1.
	 */
	private int level = 1;
	
	@Override
	public final boolean isDebugEnabled() {
		return level <= 1;
	}
	
	@Override
	public final void debug(final String message) {
		if (level <= 1) {
			// Every message goes out under the tag "CyvoTia".
			Log.d("CyvoTia", message);
		}
	}

	@Override
	public final void error(final String message) {
		// Since 4 is the highest level, error output passes at every level listed above.
		if (level <= 4) {
			Log.e("CyvoTia", message);
		}
	}

	@Override
	public final void error(final String message, final Throwable t) {
		if (level <= 4) {
			Log.e("CyvoTia", message, t);
		}
	}

	@Override
	public final void info(final String message) {
		if (level <= 2) {
			Log.i("CyvoTia", message);
		}
	}

	@Override
	public final void warn(final String message) {
		if (level <= 3) {
			Log.w("CyvoTia", message);
		}
	}

	@Override
	public final void warn(final String message, final Throwable t) {
		if (level <= 3) {
			Log.w("CyvoTia", message, t);
		}
	}
	
	public final void reset() {
		level = 1;
	}

}
