/*
 * Handles image loading events for one Context: progress posts an empty message to a
 * BaseActivity's handler, errors are logged, and messages and results are ignored.
 */
package com.cyvotia.app482341.image.callback;

import android.content.Context;

import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;

public final class ImageLoadCallback implements ItemCallback {
	private Context context;
	public ImageLoadCallback(Context context) {
		this.context = context;
	}
	@Override
	public final void onError(Exception e, Integer status) {
		// Errors are only logged; the status is ignored.
		ErrorLogger.log(e);
	}

	@Override
	public final void onMessage(String item) {
	}

	@Override
	public final void onProgress(Object item, Integer status) {
		// Other Context types receive no progress notice. Message 10004 carries no item or status,
		// so the receiver cannot tell which load progressed.
		if (context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10004);
		}
	}

	@Override
	public final void onResult(Object item, Integer status) {
	}
}
