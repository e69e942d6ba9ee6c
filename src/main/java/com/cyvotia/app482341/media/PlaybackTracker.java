/*
 * Polls a MediaPlayer from a daemon thread every 500 ms and reports progress as a fraction of the
 * duration read at construction, calling onProgress only when the position has changed.
 * terminate() clears the running flag under the object lock and wakes any pending wait, so the
 * loop exits without sleeping out its interval. An IllegalStateException from the player also ends
 * the loop. Subclasses decide where each progress value goes.
 */
package com.cyvotia.app482341.media;

import android.media.MediaPlayer;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ManagerModule;

public abstract class PlaybackTracker extends Thread {
	private MediaPlayer player;
	private int duration;
	// Set before the thread starts, so isRunning holds from start() on and a terminate that comes
	// before run is kept.
	private boolean running = true;
	
	
	private long intervalMs = 500;
	
	private int lastPosition = -1;

	private boolean idle = false;
	
	
	public PlaybackTracker(MediaPlayer player) {
		this.player = player;
		// Duration is read once, so every fraction uses this length; e.g. position 30000 of 120000
		// gives 0.25.
		duration = player.getDuration();
		
		// As a daemon, the tracker does not keep the JVM from exiting.
		setDaemon(true);
	}

	@Override
	public void run() {
		while (running) {
			
			try {
				if (player.isPlaying()) {
					int currentPosition = player.getCurrentPosition();
					// Skipping unchanged positions means a paused player produces no repeated
					// callbacks.
					if (lastPosition != currentPosition) {
						ManagerModule.getLogger().debug("MediaPlayer current position is " + currentPosition);
						onProgress(currentPosition / (float)duration);
						lastPosition = currentPosition;
					}
				}
			} catch (IllegalStateException ise) {
				// An IllegalStateException means the player can no longer be queried, for example
				// after release, so the thread stops instead of failing every 500 ms.
				ErrorLogger.log(ise);
				running = false;
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			
			synchronized (this) {
				// Rechecking under the lock matters because terminate holds the same lock: if it
				// ran after the loop test, the wait is skipped, and otherwise its notifyAll wakes
				// the wait.
				if (running) {
					try {
						if (idle) {
							wait();
						} else {
							wait(intervalMs);
						}
					} catch (InterruptedException e) {
					}
				}
			}
				
		}
	}

	/**
	 * Synchronized because notifyAll needs the monitor that run waits on.
	 */
	public final synchronized void terminate() {
		running = false;
		notifyAll();
	}
	
	public abstract void onProgress(float progress);

	public final boolean isRunning() {
		return running;
	}

}
