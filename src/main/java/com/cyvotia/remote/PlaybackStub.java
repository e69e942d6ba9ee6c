package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder base of the playback service. The service runs in the app's process, so a client gets
 * the service's own binder object.
 */
public abstract class PlaybackStub extends Binder implements PlaybackRemote {

	public static PlaybackRemote asInterface(IBinder binder) {
		return (PlaybackRemote) binder;
	}
}
