/*
 * Receives playback events from AudioPlayerClient; progress and buffer values arrive as fractions,
 * and onConnected fires once the binder is available.
 */
package com.cyvotia.app482341.media.audio;

public interface PlaybackListener {

		public void onStarted();
		
		public void onError(String message);
		
		public void onResumed();

		public void onProgress(float progress);
		
		public void onBuffer(float progress);

		public void onConnected();

		public void onPrepared();

		public void onPaused();
		
		public void onCompleted();

}
