// Stand-in for Urban Airship PushManager (outside library); only the members this app calls.
package com.urbanairship.push;

import com.urbanairship.UAirship;

/** Push registration on this device only: enablePush makes the push id, no network. */
public class PushManager {
	private static PushManager instance;

	private final PushPreferences preferences;

	private PushManager() {
		preferences = new PushPreferences(UAirship.shared().getApplicationContext());
	}

	public static synchronized PushManager shared() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public static void enablePush() {
		shared().preferences.enable();
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
