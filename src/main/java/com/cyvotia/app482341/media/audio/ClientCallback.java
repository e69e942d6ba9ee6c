/*
 * Receives the service's remote callbacks and passes each one to the AudioPlayerClient's listener
 * when one is set, dropping seek-complete and stop events. Buffer updates also update the client's
 * buffered fraction.
 */
package com.cyvotia.app482341.media.audio;

import com.cyvotia.remote.CallbackStub;

final class ClientCallback extends CallbackStub {
	
	final AudioPlayerClient client;
	
	ClientCallback(AudioPlayerClient client) {
		this.client = client;
	}

	@Override
	public final void onStarted() {
		if (client.listener != null) {
			client.listener.onStarted();
		}

	}

	@Override
	public final void onSeekComplete() {
		// the listener has no seek-complete callback

	}

	@Override
	public final void onResumed() {
		if (client.listener != null) {
			client.listener.onResumed();
		}

	}

	@Override
	public final void onStopped() {
		// the listener has no stop callback

	}

	@Override
	public final void onProgress(float p) {
		if (client.listener != null) {
			client.listener.onProgress(p);
		}

	}

	@Override
	public final void onPrepared() {
		if (client.listener != null) {
			client.listener.onPrepared();
		}

	}

	@Override
	public final void onPaused() {
		if (client.listener != null) {
			client.listener.onPaused();
		}

	}

	@Override
	public final void onError(String error) {
		if (client.listener != null) {
			client.listener.onError(error);
		}

	}

	@Override
	public final void onCompleted() {
		if (client.listener != null) {
			client.listener.onCompleted();
		}

	}

	@Override
	public final void onBuffer(float p) {
		// Keeps the highest fraction seen: 0.6 then 0.5 leaves 0.6 stored, while the listener
		// still receives 0.5.
		if (p > client.bufferedPercent) {
			client.bufferedPercent = p;
		}
		
		if (client.listener != null) {
			client.listener.onBuffer(p);
		}
		

		
	}

}
