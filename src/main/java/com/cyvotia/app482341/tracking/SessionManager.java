package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.session.NewDownload;
import com.cyvotia.app482341.session.Session;
import com.cyvotia.app482341.session.SessionFilter;
import com.cyvotia.app482341.session.SessionQueue;
import com.cyvotia.app482341.session.SessionType;
import com.cyvotia.app482341.session.a.SessionUploader;

import java.io.IOException;

/**
 * The Session Manager class provides session control and tracking.
 * 
 * It performs the following primary functions:
 * <ol>
 * <li>Starting new user sessions as the app is launched.</li>
 * <li>Starting new user sessions as the app is returned to from background.</li>
 * <li>Managing the upload of {@link Session} data</li>
 * </ol>
 * 
 */

public final class SessionManager extends Module {
	
	private SessionSender sender = null;
	
	private long lastOpenTime = -1;
	
	//package scoped
	SessionQueue store;
	SessionFilter recorder;
	
	/**
	 * Starts the sender thread. onResume reads the session store to resume any aborted user
	 * sessions.
	 */	
	@Override
	protected final synchronized boolean initialize(Context ctx) throws IOException {
		store = new SessionQueue();
		// Sessions left from earlier runs are restored in onResume. store must be set before the
		// sender starts, because run() reads owner.store at once.
		
		SessionUploader uploader = new SessionUploader();
		uploader.configure();
		recorder = uploader;

		// Stops a sender left by an earlier initialize, so only one thread drains the queue.
		if (sender != null) {
			sender.stopSending();
		}
		sender = new SessionSender(this, ctx);
		// A daemon thread, so the sender never keeps the process alive on its own.
		sender.setDaemon(true);
		sender.start();
		
		NewDownload dl = new NewDownload();
		// The download record is saved and queued only when it isn't already stored.
		if(! dl.exists(ctx)){
			dl.save(ctx);
			store.push(dl);
			sender.wakeUp();
		} 
		return true;
		
	}	
	
	/**
	 * Resume/launch in to new user session state.
	 */
	@Override
	public final void onResume(Context ctx) throws IOException {
		super.onResume(ctx);
						
		store.restore(ctx);
		long now = System.currentTimeMillis();
		// Opens within 10000 ms of the last one are merged. lastOpenTime starts at -1, so the
		// first resume always records an open.
		if (now - lastOpenTime > 10000) {
			lastOpenTime = now;
			Session open = new Session(SessionType.OPEN);
			open.start();
			open.save(ctx);
			store.push(open);
		}
		
		// Wakes the sender even when no open was added, so restored sessions still get sent.
		sender.wakeUp();
		
	}

	
	@Override
	protected final void onStop(Context ctx) {
		if (sender != null) {
			sender.stopSending();
			sender = null;
		}
	}
	
}
