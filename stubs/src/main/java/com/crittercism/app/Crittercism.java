// Stand-in for Crittercism (outside library); only the members this app calls.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/** Keeps the app id and metadata in memory; no network. */
public final class Crittercism {
	private static String appId;
	private static JSONObject metadata;

	private Crittercism() {
	}

	public static synchronized void init(Context context, String id, String key, String secret, boolean... options) {
		appId = id;
	}

	public static synchronized void setMetadata(JSONObject data) {
		metadata = data;
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized JSONObject getMetadata() {
		return metadata;
	}
}
