/*
 * Declares a single callback that receives a plain text message.
 */
package com.cyvotia.app482341.callbacks;

public interface StringCallback {
	void onMessage(String message);
}
