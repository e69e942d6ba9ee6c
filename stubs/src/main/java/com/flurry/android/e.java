// Stand-in for the Flurry agent (outside library; the app calls it under the renamed class "e"); only the members this app calls.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps what the app reports, in call order, in memory; no network. */
public final class e {
	public static final List<String> records = new ArrayList<String>();

	private e() {
	}

	/** Called before each session start; nothing to set up here. */
	public static void a() {
	}

	public static synchronized void a(Context context, String apiKey) {
		records.add("start " + apiKey);
	}

	public static synchronized void a(Context context) {
		records.add("end");
	}

	public static synchronized void a(String eventId, Map parameters) {
		records.add("event " + eventId + " " + parameters);
	}

	public static synchronized void a(String message, String stack, String errorClass) {
		records.add("error " + errorClass + ": " + message + "\n" + stack);
	}
}
