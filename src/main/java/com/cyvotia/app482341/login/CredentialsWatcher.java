/*
 * Keeps the login form's submit button enabled only while both the username and password fields
 * hold at least one non-whitespace character. One instance watches both fields, so a change in
 * either re-reads both. The other two callbacks do nothing.
 */
package com.cyvotia.app482341.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher {
	final LoginActivity activity;

	CredentialsWatcher(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		final String username = this.activity.usernameField.getText().toString();
		final String password = this.activity.passwordField.getText().toString();

		// For example, username "bob" with password "   " trims to empty, so the button is
		// disabled.
		if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) { this.activity.submitButton.setEnabled(true); }
		else { this.activity.submitButton.setEnabled(false); }
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		return;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		return;
	}
}
