/*
 * Shows the login form and builds its two dialogs. onCreate reads the login URL from the launching
 * intent, or from the saved state after recreation. It wires the field watcher and submit
 * listener, then adopts any login still running from the previous instance. onSaveInstanceState
 * and onRetainNonConfigurationInstance carry the URL and the pending login across recreation.
 * onCreateDialog builds either the progress dialog or an error dialog whose text depends on
 * errorCode, so errorCode must be set before that dialog is shown.
 */
package com.cyvotia.app482341.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.ServiceRegistry;

import java.security.InvalidParameterException;

/**
 * The activity in which the user is presented with the login form.
 */
public class LoginActivity extends BaseActivity {
	/**
	 * One key serves both the launch intent extra and the saved-state bundle entry.
	 */
	static final String IntentUriExtra = "com.cyvotia.app482341.UiExtra.URL";
	static final String BundleUriExtra = IntentUriExtra;
	/**
	 * Values stored in errorCode; any other value gets the general error message.
	 */
	static final int ErrorInvalidCredentials = 1;
	static final int ErrorServerResponse = 2;
	static final int ErrorSecureConnection = 3;
	static final int ErrorRequestFailed = 4;
	/**
	 * Ids passed to showDialog and removeDialog.
	 */
	static final int DialogTagLoginInProgress = 0;
	static final int DialogTagLoginError = 1;

	String url;
	boolean allowUntrustedSsl;
	EditText usernameField;
	EditText passwordField;
	Button submitButton;
	/**
	 * Read only when the error dialog is created, which is why LoginCallback sets it before
	 * removing and reshowing that dialog.
	 */
	int errorCode;
	// The login under way; a form recreated for a configuration change takes it over.
	LoginCallback submission;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start needs the URL extra, and a missing extra throws. A blank value such as "
		// " also throws at the trim check below.
		if (savedInstanceState == null) {
			final Intent intent = this.getIntent();
			if (intent.hasExtra(LoginActivity.IntentUriExtra)) {
				this.url = intent.getStringExtra(LoginActivity.IntentUriExtra);
			} else {
				throw new InvalidParameterException();
			}
		} else {
			this.url = savedInstanceState.getString(LoginActivity.BundleUriExtra);
		}

		if (this.url == null || this.url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.allowUntrustedSsl = ServiceRegistry.getInstance().getConfigModule().getConfig().isAllowUntrustedSsl();
		this.setContentView(R.layout.login_activity);

		this.usernameField = (EditText) this.findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText) this.findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button) this.findViewById(R.id.login_activity_submission_button);

		CredentialsWatcher watcher = new CredentialsWatcher(this);
		this.usernameField.addTextChangedListener(watcher);
		this.passwordField.addTextChangedListener(watcher);

		this.submitButton.setOnClickListener(new SubmitClickListener(this));

		// Non-null only when a login started by the previous instance has not reported yet. Its
		// listener still points at the old activity, so it is repointed here before the result
		// arrives.
		this.submission = (LoginCallback) this.getLastNonConfigurationInstance();
		if (this.submission != null) {
			this.submission.owner.activity = this;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.submission;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(LoginActivity.BundleUriExtra, this.url);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dlg = null;

		switch (id) {

			case LoginActivity.DialogTagLoginInProgress: {
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(this.getString(R.string.login_activity_progress_dialog_notification));
				// Cannot be dismissed by the user; it stays until LoginCallback removes it.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				dlg = progressDialog;
				break;
			}

			case LoginActivity.DialogTagLoginError: {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final String message;

				builder.setCancelable(false);

				// The message is fixed when the dialog is created, so a later errorCode shows only
				// if the dialog is built again.
				switch (this.errorCode) {
					case ErrorRequestFailed:
						message = this.getString(R.string.login_activity_network_error_notification);
						break;

					case ErrorInvalidCredentials:
						message = this.getString(R.string.login_activity_invalid_credentials_error_notification);
						break;

					case ErrorServerResponse:
						message = this.getString(R.string.login_activity_server_error_notification);
						break;

					case ErrorSecureConnection:
						message = this.getString(R.string.login_activity_secure_connection_error_notification);
						break;

					default:
						message = this.getString(R.string.login_activity_general_error_notification);
						break;
				}

				builder.setMessage(message).setNeutralButton(
					this.getString(R.string.outcome_dialog_single_button_caption),
					new DismissClickListener(this));

				dlg = builder.create();
				break;
			}
		}

		// Any other id returns null.
		return dlg;
	}
}
