/*
 * Relays a feed load's messages to the task's listener and stores any reported error on the task,
 * where FeedLoadTask acts on it later; results and progress are dropped.
 */
package com.cyvotia.app482341.feedstore;

import com.cyvotia.app482341.callbacks.ItemCallback;

final class FeedLoadCallback implements ItemCallback {
	final FeedLoadTask task;

	FeedLoadCallback(FeedLoadTask task) {
		this.task = task;
	}
	@Override
	public void onResult(Object entity, Integer status) {
		//ignored
	}

	@Override
	public void onProgress(Object entity, Integer status) {
		//ignored
	}

	@Override
	public void onMessage(String message) {
		task.listener.onMessage(message);
	}

	@Override
	public void onError(Exception error, Integer status) {
		task.error = error;
	}
}
