package com.cyvotia.remote;

import android.os.Binder;

/**
 * Binder base of the client's playback callback.
 */
public abstract class CallbackStub extends Binder implements PlaybackCallback {
}
