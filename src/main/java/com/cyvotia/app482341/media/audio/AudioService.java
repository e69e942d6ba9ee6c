/*
 * Background Android service that owns the MediaPlayer and playback state, which AudioBinder
 * changes directly through package-private fields. It hands the binder to clients in onBind,
 * receives the player's prepared, buffering, seek and completion events, and relays each one to
 * the registered PlaybackCallback when there is one. START_STICKY asks the system to recreate the
 * service after it is killed. onDestroy releases the player and removes the notification.
 */
package com.cyvotia.app482341.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.PlaybackCallback;
import com.cyvotia.remote.PlaybackStub;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.media.PlaybackTracker;
import com.cyvotia.app482341.tracking.ManagerModule;

public class AudioService extends Service 
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
	
	NotificationManager notificationManager;
	MediaPlayer mediaPlayer;
	
	String mediaUrl;
	String previousUrl;
	String feedUrl, entryUrl;
	String title;
	/**
	 * A string resource id reused as the notification id; it stays the same for every post and
	 * cancel.
	 */
	int notificationId = R.string.audio_service_started;
	float bufferedPercent = 0;
	PlaybackCallback callback;
	
	private final PlaybackStub binder = new AudioBinder(this);
	
	PlaybackTracker tracker;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ManagerModule.getLogger().info("MediaPlayerService onStartCommand");
		return Service.START_STICKY;
	}
	
	@Override
	public void onCreate() {
		// Set here before any binder call can arrive; cancelNotification depends on it.
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
	}
	
	@Override
	public void onDestroy() {
		ManagerModule.getLogger().info("MediaPlayerService onDestroy");
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);
			}
		}
		cancelNotification();
	}


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases are forwarded, as a fraction: 40 sends 0.4, and a later 35 is dropped.
		// Without a callback, bufferedPercent is not updated either.
		if (callback != null && bufferedPercent < percent) {
			try {
				bufferedPercent = percent;
				callback.onBuffer(percent/100f);
			} catch (RemoteException e) {
				reportError(e);
			}
		} 
		
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
		
	}
	
	
	@Override
	public void onCompletion(MediaPlayer player) {
		if (callback != null) {
			try {
				callback.onCompleted();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	final void reportError(Exception e) {
		ErrorLogger.log(e);
		if (callback != null) {
			try {
				// If the callback itself fails, the failure is only logged, so reporting never
				// recurses.
				callback.onError(e.getMessage());
			} catch (RemoteException e2) {
				ErrorLogger.log(e2);
			}
		}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

}
