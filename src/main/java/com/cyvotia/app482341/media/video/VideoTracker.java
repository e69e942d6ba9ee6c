/*
 * Polls a VideoView from a daemon thread every 500 ms. It reports progress as a fraction of the
 * duration read at construction, and reports buffer percentage, each only when it has changed.
 * pauseTracking makes the loop wait with no timeout until resumeTracking or terminate wakes it,
 * and terminate ends the loop. Exceptions from the view are not caught here.
 */
package com.cyvotia.app482341.media.video;

import android.widget.VideoView;

public abstract class VideoTracker extends Thread {
	private VideoView videoView;
	private int duration;
	// Set before the thread starts, so a terminate that comes before run is kept.
	private boolean running = true;
	
	
	private long intervalMs = 500;
	
	private int lastPosition = -1;
	private int lastBuffer = -1;

	private boolean idle = false;
	
	
	public VideoTracker(VideoView videoView) {
		this.videoView = videoView;
		duration = videoView.getDuration();
		
		setDaemon(true);
	}
	
	@Override
	public void run() {
		while (running) {
		
			if (videoView.isPlaying()) {
				int currentPosition = videoView.getCurrentPosition();
				if (lastPosition != currentPosition) {
					onProgress(currentPosition / (float)duration);
					lastPosition = currentPosition;
				}
			}

			// Buffering is checked even when the video is not playing, so buffering progress is
			// reported while paused.
			int bufferPercentage = videoView.getBufferPercentage();
			if (lastBuffer != bufferPercentage) {
				// Passed as the raw 0 to 100 percentage, not a fraction, despite the float
				// parameter.
				onBuffer(bufferPercentage);
				lastBuffer = bufferPercentage;
			}
			
			synchronized (this) {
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


	public final synchronized void pauseTracking() {
		// Takes effect at the next wait; a timed wait already under way runs to its end first.
		idle  = true;
	}
	
	public final synchronized void resumeTracking() {
		idle = false;
		// notifyAll is needed to wake a wait that has no timeout.
		notifyAll();
	}
	
	public final synchronized void terminate() {
		running = false;
		notifyAll();
	}
	
	public abstract void onProgress(float progress);
	
	public abstract void onBuffer(float percent);
}
