package com.cyvotia.app482341.callbacks;

/**
 * Every result, error and progress event carries the status code of the load it belongs to.
 */
public interface ItemCallback extends StringCallback {
	void onResult(Object item, Integer status);

	void onError(Exception e, Integer status);

	void onProgress(Object currentValue, Integer status);
}
