// Stand-in for Urban Airship UAirship (outside library); only the members this app calls.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

/** Records the options the app takes off with; nothing goes over the network. */
public class UAirship {
	private static UAirship instance;

	private final Context context;
	private final AirshipConfigOptions options;

	private UAirship(Context context, AirshipConfigOptions options) {
		this.context = context;
		this.options = options;
	}

	public static void takeOff(Application application, AirshipConfigOptions options) {
		instance = new UAirship(application.getApplicationContext(), options);
	}

	public static UAirship shared() {
		return instance;
	}

	public Context getApplicationContext() {
		return context;
	}

	public AirshipConfigOptions getAirshipConfigOptions() {
		return options;
	}
}
