/*
 * Starts a send on a tap of the submit button: it registers a SubmitCallback on the form, shows
 * the progress dialog, and runs a SubmitMessageTask with the typed text, target URL and any
 * attachment.
 */
package com.cyvotia.app482341.messagepostage;

import android.view.View;

import com.cyvotia.app482341.util.ConnectivityUtils;

import org.apache.http.client.HttpClient;

final class SubmitButtonListener implements View.OnClickListener {
	// Moved to the recreated form when the submission outlives its form.
	MessagePostageActivity activity;

	SubmitButtonListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		final SubmitCallback callback = new SubmitCallback(this);
		activity.submission = callback;
		activity.showDialog(MessagePostageActivity.DIALOG_PROGRESS);
		final String message = activity.messageEditor.getText().toString();
		final SubmitMessageTask task = new SubmitMessageTask(activity.targetUrl, message, activity.attachmentFile, callback);
		// When the app configuration allows untrusted SSL, a client from ConnectivityUtils
		// replaces the task's default client; it is set before execute so that the background send
		// uses it.
		if (activity.useCustomHttpClient) {
			final HttpClient httpClient = ConnectivityUtils.createHttpClient();
			task.setHttpClient(httpClient);
		}
		task.execute();
	}
}
