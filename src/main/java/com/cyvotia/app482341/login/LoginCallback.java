/*
 * Receives the login task's outcome and reaches the form through the submit listener, so a
 * recreated form still gets the result. Both outcomes first clear the form's pending-login
 * reference. Success opens the main screen and closes the form without animation. Failure clears
 * the password for rejected credentials, records the error code and swaps the progress dialog for
 * the error dialog.
 */
package com.cyvotia.app482341.login;

import android.content.Intent;

import com.cyvotia.app482341.ConfigListener;
import com.cyvotia.app482341.activity.MainActivity;

final class LoginCallback implements ConfigListener {
	final SubmitClickListener owner;

	LoginCallback(final SubmitClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReady() {
		this.owner.activity.submission = null;
		final Intent mainActivityIntent = new Intent(this.owner.activity, MainActivity.class);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.owner.activity.startActivity(mainActivityIntent);
		this.owner.activity.finish();
		// Passing zero for both animations makes the closing form leave with no transition.
		this.owner.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onFailure(final int error) {
		this.owner.activity.submission = null;
		if (error == LoginActivity.ErrorInvalidCredentials) {
			this.owner.activity.passwordField.setText("");
		}

		this.owner.activity.errorCode = error;
		// The progress dialog is removed before the error dialog is shown, and the error dialog
		// is built again for this error code.
		this.owner.activity.removeDialog(LoginActivity.DialogTagLoginInProgress);
		this.owner.activity.removeDialog(LoginActivity.DialogTagLoginError);
		this.owner.activity.showDialog(LoginActivity.DialogTagLoginError);
	}
}
