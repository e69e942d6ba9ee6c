package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.session.Session;

/**
 * Worker thread that drains the owner's session queue, hands pending sessions to the recorder,
 * then waits until woken or stopped.
 */
final class SessionSender extends Thread {
	
	final SessionManager owner;
	// Set before the thread starts, so a stopSending that comes before run is kept.
	private boolean running = true;
	private Context context;
	
	public SessionSender(SessionManager owner, Context ctx) {
		super("Session Sender");
		this.owner = owner;
		this.context = ctx;
	}
	
	@Override
	public final void run() {
		while (running) {
			while (!owner.store.isEmpty() && running) {
				Session session = owner.store.poll();
				// poll has already removed the session from the queue. The local copy is deleted (a
				// download is marked sent) only after the recorder accepts it.
				if (this.owner.recorder != null && session.isPending()) {
					try {
						ManagerModule.getLogger().debug("Recording session of type [" + session.getSessionType() +"] " + session.getStartTimeMs());
						if (this.owner.recorder.accept(session) && session.upload(context)) {
							ManagerModule.getLogger().debug("Destroyed local session record " + session.getStartTimeMs());
						}
					} catch (Exception e) {
						ErrorLogger.logWarning("Failed to record session", e);
					}
				} else {
					ManagerModule.getLogger().warn("No transport for session recording");
				}
				
			}
			synchronized (this) {
				// running and the queue are checked again under the lock, so a stopSending or a
				// wakeUp that came after the drain loop never leaves the thread waiting.
				if (running && owner.store.isEmpty()) {
					try {
						this.wait();
					} catch (InterruptedException e) { }
				}
			}
		}		
	}
	
	
	/**
	 * The thread finishes its current session and exits. notifyAll releases it if it is blocked in
	 * wait.
	 */
	public final synchronized void stopSending() {
		running = false;
		this.notifyAll();
	}
	
	
	public final synchronized void wakeUp() {
		this.notifyAll();
	}
	
	

}
