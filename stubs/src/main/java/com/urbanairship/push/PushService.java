// Stand-in for Urban Airship PushService (outside library); only the members this app calls.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push service base; with no push transport here it only runs the Service lifecycle. */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
