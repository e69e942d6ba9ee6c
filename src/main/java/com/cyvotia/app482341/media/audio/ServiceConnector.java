/*
 * Handles the bind result for AudioPlayerClient. On connection it wraps the binder, registers the
 * client's callback, sends the source details and then notifies the listener. On disconnection it
 * clears the service reference, so the client's queries fall back to their defaults.
 */
package com.cyvotia.app482341.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.remote.PlaybackStub;
import com.cyvotia.app482341.errors.ErrorLogger;

final class ServiceConnector implements ServiceConnection {
	final AudioPlayerClient client;
	ServiceConnector(AudioPlayerClient client) {
		this.client = client;
	}
	@Override
	public final void onServiceConnected(ComponentName className, IBinder boundService) {
		try {
			client.service = PlaybackStub.asInterface(boundService); 
			// Registered before initSource so that errors reported during init already reach the
			// client.
			client.service.registerCallback(client.callback);
			client.initSource();
			if (client.listener != null) {
				client.listener.onConnected();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		client.service = null;
	}
}
