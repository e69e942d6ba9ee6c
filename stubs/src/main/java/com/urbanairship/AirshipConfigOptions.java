// Stand-in for Urban Airship AirshipConfigOptions (outside library); only the members this app calls.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public String transport;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean iapEnabled;
	public boolean inProduction;

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
