// Stand-in for Urban Airship PushPreferences (outside library); only the members this app calls.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Keeps the push id made on this device in SharedPreferences. */
public class PushPreferences {
	private static final String PUSH_ID = "push_id";

	private final SharedPreferences prefs;

	PushPreferences(Context context) {
		prefs = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
	}

	final void enable() {
		if (getPushId() == null) {
			prefs.edit().putString(PUSH_ID, UUID.randomUUID().toString()).commit();
		}
	}

	public String getPushId() {
		return prefs.getString(PUSH_ID, null);
	}
}
