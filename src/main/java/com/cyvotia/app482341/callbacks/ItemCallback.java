package com.cyvotia.app482341.callbacks;

/**
 * Every result, error and progress event carries the requestId it belongs to.
 */
public interface ItemCallback extends StringCallback {
	void onResult(Object item, Integer requestId);

	void onError(Exception e, Integer requestId);

	void onProgress(Object currentValue, Integer requestId);
}
