/*
 * Receives a SubmitMessageTask's outcome and updates whichever form its SubmitButtonListener
 * currently points to, so a result that arrives after a configuration change reaches the recreated
 * form.
 */
package com.cyvotia.app482341.messagepostage;

import android.view.View;

import com.cyvotia.app482341.ConfigListener;

final class SubmitCallback implements ConfigListener {
	final SubmitButtonListener listener;

	SubmitCallback(final SubmitButtonListener listener) {
		this.listener = listener;
	}

	@Override public final void onReady() {
		// Clearing submission first keeps onRetainNonConfigurationInstance from handing a finished
		// send to a later form; on success the text, attachment and indicator are reset for the
		// next message.
		listener.activity.submission = null;
		listener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
		listener.activity.showDialog(MessagePostageActivity.DIALOG_SUCCESS);
		listener.activity.messageEditor.setText("");
		listener.activity.attachmentFile = null;
		listener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override public final void onFailure(final int errorCode) {
		listener.activity.submission = null;
		listener.activity.errorCode = errorCode;
		listener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
		// Built again, so it shows this errorCode's text.
		listener.activity.removeDialog(MessagePostageActivity.DIALOG_ERROR);
		listener.activity.showDialog(MessagePostageActivity.DIALOG_ERROR);
	}
}
