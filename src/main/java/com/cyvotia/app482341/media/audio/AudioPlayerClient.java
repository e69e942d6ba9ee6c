/*
 * Client-side wrapper that starts and binds to AudioService, then forwards playback commands over
 * the remote interface. start() stores the source details, starts the service and binds. Once
 * ServiceConnector receives the binder, it registers ClientCallback and sends the source via
 * initSource, after which prepare and play can reach the service. Queries return 0 or false
 * without a connection, and commands log any exception. shutdown releases and stops the service
 * only when nothing is playing, then unbinds.
 */
package com.cyvotia.app482341.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.CallbackStub;
import com.cyvotia.remote.PlaybackRemote;
import com.cyvotia.app482341.errors.ErrorLogger;

public final class AudioPlayerClient {

	private Context context;
	private String feedUrl;
	private String entryUrl;
	private String title;
	private String mediaUrl;
	private Intent serviceIntent = null;
	/**
	 * Null until ServiceConnector sets it, and again after a disconnect.
	 */
	PlaybackRemote service = null;
	private boolean bound = false;
	PlaybackListener listener = null;
	/**
	 * Fallback for getCurrentUrl while not connected or when the remote call fails.
	 */
	private String currentUrl;
	float bufferedPercent = 0;
	private boolean connected = false;
	
	
	
	/**
	 * The same object is registered on each connection, so service events reach this client's
	 * listener.
	 */
	final CallbackStub callback = new ClientCallback(this);

	private ServiceConnection connection = new ServiceConnector(this);
	
	public final String getCurrentUrl() {
		if (service != null) {
			try {
				return service.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorLogger.log(e);
			}
		}
		return currentUrl;
	}

	public final void start(Context context, String feedUrl, String title,
			String entryUrl, String mediaUrl, PlaybackListener listener) {
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.currentUrl  = mediaUrl;
		
		
		this.entryUrl = entryUrl;
		
		
		serviceIntent = new Intent(context, AudioService.class);
		
		// Started as well as bound, so the service can outlive unbind and keep playing.
		context.startService(serviceIntent);
		this.context = context;
		if (!bind()) {
			if (listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		} else {
			// connected records a successful bind request, not that the binder has arrived;
			// release relies on it.
			connected = true;
		}
	}

	// convenience methods
	public final float getBufferedPercent() {
		try {
			return (service != null) ? service.getBufferedPercent() : 0;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return 0;
		}
	}

	public final int getDuration() {
		try {
			return (service != null) ? service.getDuration() : 0;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return 0;
		} 
	}

	public final boolean isPlaying() {
		try {
			return (service != null) ? service.isPlaying() : false;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	public final void startTracking() {
		try {
			if (service != null) {
				service.startTracking();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public final void stopTracking() {
		try {
			if (service != null) {
				service.stopTracking();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// service methods
	public final void prepare() {
		try {
			// Called before the connection arrives, service is null, and the resulting exception
			// is logged and passed to the listener.
			service.prepare();
		} catch (Exception e) {
			ErrorLogger.log(e);
			if (listener != null) {
				listener.onError(e.getMessage());
			}
		}
	}

	public final void play() {
		try {
			service.play();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public final void release() {
		if (connected) {
			try {
				service.release();
			} catch (Exception e1) {
				ErrorLogger.log(e1);
			}
			connected = false;
		}
	}
	
	public final void shutdown() {
		// While audio is playing, the service is left running and only the binding is dropped.
		if (!isPlaying()) {
			release();
			context.stopService(serviceIntent);
			
		}
		
		unbind();
	}
	
	public final void pause() {
		try {
			service.pause();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public final void seekTo(int msec) {
		try {
			service.seekTo(msec);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	final void initSource() {
		try {
			service.init(feedUrl, mediaUrl, title, entryUrl);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// Manage binding to long running service
	public final boolean bind() {
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbind() {
		if (bound) {
			if (service != null) {
				try {
					// Unregistering first stops the service from calling back into this client
					// after it unbinds.
					service.unregisterCallback();
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
			context.unbindService(connection);
			bound = false;
		}

	}
}
