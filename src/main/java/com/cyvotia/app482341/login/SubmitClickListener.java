package com.cyvotia.app482341.login;

import android.view.View;

import com.cyvotia.app482341.util.ConnectivityUtils;

/**
 * Each click builds and runs a new LoginTask, because an AsyncTask can execute only once.
 */
final class SubmitClickListener implements View.OnClickListener {
	// Moved to the recreated form when the login outlives its form.
	LoginActivity activity;

	SubmitClickListener(final LoginActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The event that occurs after the login form has been submitted.
	 *
	 * @param view  The view where the event occurred.
	 */
	@Override
	public final void onClick(final View view) {
		final LoginCallback loginCallback = new LoginCallback(this);
		this.activity.submission = loginCallback;
		// Shown before the task starts. LoginCallback removes it on failure.
		this.activity.showDialog(LoginActivity.DialogTagLoginInProgress);
		final String username = this.activity.usernameField.getText().toString();
		final String password = this.activity.passwordField.getText().toString();
		final LoginTask loginTask = new LoginTask(this.activity.url, username, password, loginCallback);

		// Otherwise the task keeps the DefaultHttpClient created in its constructor.
		if (this.activity.allowUntrustedSsl) {
			loginTask.setHttpClient(ConnectivityUtils.createHttpClient());
		}

		loginTask.execute();
	}
}
