/*
 * Keeps the submit button enabled only while the message has a non-blank character, matching the
 * check that SubmitMessageTask's constructor makes before it accepts a message.
 */
package com.cyvotia.app482341.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
	final MessagePostageActivity activity;

	MessageTextWatcher(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override public final void afterTextChanged(final Editable value) {
		final String message = value.toString();
		// Whitespace-only text such as " \n" trims to length 0, so the button is disabled.
		if (message == null || message.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}
	@Override public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
