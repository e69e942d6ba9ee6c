package com.cyvotia.app482341.handler;

import android.os.Message;

import com.cyvotia.app482341.activity.BaseActivity;

/**
 * Handles a message on behalf of a BaseActivity, which is passed in with each message.
 */
public interface MessageHandler {
	/**
	 * Handle the message
	 * @param fromActivity Activity handling the message
	 * @param message Message containing needed data
	 */
	public void handleMessage(BaseActivity fromActivity, Message message);
}
