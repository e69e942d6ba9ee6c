// Stand-in for Urban Airship PushService (outside library); only the members this app calls.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push service base; with no push transport here it only records that it was started. */
public class PushService extends Service {
	private boolean started;

	@Override
	public void onStart(Intent intent, int startId) {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
