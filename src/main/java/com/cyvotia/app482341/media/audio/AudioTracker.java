/*
 * Connects a PlaybackTracker to AudioBinder's service, so each polled progress fraction reaches
 * whichever callback is registered at that moment, with callback failures sent through
 * reportError.
 */
package com.cyvotia.app482341.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app482341.media.PlaybackTracker;

final class AudioTracker extends PlaybackTracker {

	final AudioBinder binder;
	
	AudioTracker(AudioBinder binder, MediaPlayer player) {
		super(player);
		this.binder = binder;
	}

	@Override
	public final void onProgress(float progress) {
		if (binder.service.callback != null) {
			try {
				binder.service.callback.onProgress(progress);
			} catch (Exception e) {
				binder.service.reportError(e);
			}
		}
		
	}

}
