/*
 * Implements the remote playback interface on top of AudioService, keeping all state (player,
 * URLs, buffered percent, callback, tracker) in the service's package fields. Callers are expected
 * to call init to set the URLs, then prepare to build a fresh MediaPlayer and start async
 * preparation, then play once the prepared callback has arrived. play posts the notification,
 * records previousUrl and starts an AudioTracker. Several failures trigger prepare() to rebuild
 * the player, and errors reach the registered callback through reportError.
 */
package com.cyvotia.app482341.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.remote.PlaybackCallback;
import com.cyvotia.remote.PlaybackStub;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.activity.FeedLaunchActivity;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StringUtils2;

final class AudioBinder extends PlaybackStub {

	final AudioService service;

	AudioBinder(AudioService audioService) {
		this.service = audioService;
	}

	/**
	 * Initializes some fields used to keep track of playback state
	 */
	@Override
	public final void init(String feedUrl, String mediaUrl, String title, String entryUrl) {
		try {
			ManagerModule.getLogger().info("MediaPlayerService init for " + entryUrl);
			// previousUrl is left to play(), so getCurrentUrl() still reports the source that
			// plays until play() starts the new one.
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final String getCurrentUrl() {
		// Returns the source play() last started, falling back to mediaUrl before anything has
		// played.
		return StringUtils2.isEmpty(service.previousUrl) ? service.mediaUrl : service.previousUrl;
	}

	@Override
	public final void seekTo(int msec) {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player from mediaUrl; prepare releases the old player
			// first.
			prepare();
			service.reportError(e);
		}
	}

	@Override
	public final int getDuration() {
		// Stays 0 when there is no player or the player cannot report its duration.
		int result = 0;
		if (service.mediaPlayer != null)  {
			try {
				result = service.mediaPlayer.getDuration();
			} catch (IllegalStateException ise) {
				// The caller still gets 0; the rebuilt player only becomes usable after its own
				// onPrepared.
				prepare();
			}
		}
		return result;
	}

	@Override
	public final float getBufferedPercent() {
		return service.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		boolean result = false;
		try {
			if (service.mediaPlayer != null) {
				result = service.mediaPlayer.isPlaying();
			}
		} catch (IllegalStateException ise) {
			prepare();
		}
		
		return result;
	}

	@Override
	public final void prepare() {
		try {
			if (service.mediaPlayer != null) {
				// release also cancels the notification, sends onStopped and ends the tracker, so
				// re-preparing reports a stop for the previous player.
				release();
			}

			// Reset because onBufferingUpdate forwards only increases; a stale 100 would block
			// every update for the new source.
			service.bufferedPercent = 0;
			service.mediaPlayer = new MediaPlayer();
			// The service receives the prepared, buffering, seek and completion events and relays
			// them to the callback.
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);

			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));

			// Preparation is asynchronous: the player is ready only when onPrepared reaches the
			// service.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}

	}

	@Override
	public final void startTracking() {
		startTracker();
	}

	@Override
	public final void stopTracking() {
		if (service.tracker != null) {
			service.tracker.terminate();
			service.tracker = null;
		}
	}

	@Override
	public final void play() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();
				// Cancels first so the new notification replaces the old one rather than stacking.
				service.cancelNotification();
				// set the icon
				CharSequence contentText = service.getText(R.string.audio_service_started);
				Notification notification = new Notification(android.R.drawable.ic_media_play, contentText, System.currentTimeMillis());

				Intent notificationIntent = null;
				// With an entry URL the notification opens FeedLaunchActivity with the feed and
				// entry URLs as the "url" and "entry_url" extras; otherwise it opens MainActivity.
				if (!StringUtils2.isEmpty(service.entryUrl)) {
					notificationIntent = new Intent(service, FeedLaunchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", service.feedUrl);
					bundle.putString("entry_url", service.entryUrl);
					ManagerModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
					notificationIntent.putExtras(bundle);
				} else {
					notificationIntent = new Intent(service, MainActivity.class);
				}
				PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 
						268500992);
				notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
				// notificationId is fixed, so cancelNotification and this post always address the
				// same notification.
				service.notificationManager.notify(service.notificationId, notification);
				if (service.callback != null) {
					service.callback.onStarted();
				}
				// Set only after start() succeeded, so getCurrentUrl switches to the new source
				// here.
				service.previousUrl = service.mediaUrl;
				startTracker();
			} 
		} catch (Exception e) {
			service.reportError(e);
			// Any failure rebuilds the player from mediaUrl, so the next play starts from a
			// freshly prepared instance.
			prepare();
		}
	}

	private final void startTracker() {
		// A new thread is created only when there is none or the old one has stopped, so at most
		// one tracker polls from here.
		if (service.tracker == null || !service.tracker.isRunning()) {
			if (service.mediaPlayer != null) {
				service.tracker = new AudioTracker(this, service.mediaPlayer);
				service.tracker.start();
			}
		}
	}

	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onPaused();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}

	}

	@Override
	public final void resume() throws RemoteException {
		// Unlike play, exceptions here are not caught and reach the caller, and neither
		// previousUrl nor the tracker is touched.
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			service.cancelNotification();
			// set the icon
			CharSequence contentText = service.getText(R.string.audio_service_started);
			Notification notification = new Notification(android.R.drawable.ic_media_play, contentText, System.currentTimeMillis());

			Intent notificationIntent = null;
			if (!StringUtils2.isEmpty(service.entryUrl)) {
				notificationIntent = new Intent(service, FeedLaunchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", service.feedUrl);
				bundle.putString("entry_url", service.entryUrl);
				ManagerModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
				notificationIntent.putExtras(bundle);
			} else {
				notificationIntent = new Intent(service, MainActivity.class);
			}
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent, 
					268500992);
			notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
			service.notificationManager.notify(service.notificationId, notification);
			if (service.callback != null) {
				service.callback.onResumed();
			}
		}

	}

	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				// A released player can't be queried; the queries then answer as with no player.
				service.mediaPlayer = null;
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onStopped();
				}
				// The tracker polls the player just released, so it is terminated and dropped;
				// startTracker can then create a new one.
				if (service.tracker != null) {
					service.tracker.terminate();
					service.tracker = null;
				}
			}
			// Reset even without a player, so getBufferedPercent reads 0 after any release.
			service.bufferedPercent = 0;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void registerCallback(PlaybackCallback callback) {
		// Only one callback is held; registering replaces the previous client's.
		service.callback = callback;

	}

	@Override
	public final void unregisterCallback() {
		service.callback = null;
	}
}
