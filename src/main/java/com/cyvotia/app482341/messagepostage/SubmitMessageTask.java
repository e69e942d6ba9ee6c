/*
 * Posts a message as a multipart HTTP POST on a background thread and reports the outcome to a
 * ConfigListener on the UI thread. The constructor rejects a blank URL or message, and
 * setHttpClient can replace the default client before execute. sendMessage builds the parts from
 * the app configuration, the message and an optional photo file, and records an error code when
 * the send fails. onPostExecute then calls onReady, or onFailure with that code.
 */
package com.cyvotia.app482341.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app482341.ConfigListener;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.ConnectivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SubmitMessageTask extends AsyncTask<Void, Integer, Boolean> {
	private final String url;
	private final String message;
	private final File attachmentFile;
	/**
	 * Stays 0 unless a failure sets it: 1 for a non-success HTTP status, 2 for an SSL failure, 3
	 * for protocol or other I/O failures, and 4 for a FileNotFoundException.
	 */
	private int errorCode;
	private HttpClient httpClient = new DefaultHttpClient();
	private final ConfigListener callback;

	public SubmitMessageTask(final String url, final String message, final File attachmentFile, final ConfigListener callback) {
		if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.url = url;
		this.message = message;
		this.attachmentFile = attachmentFile;
		this.callback = callback;
	}

	public final void setHttpClient(final HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	@Override protected final Boolean doInBackground(final Void... params) {
		return sendMessage();
	}

	@Override protected final void onPostExecute(final Boolean result) {
		// With no callback, the outcome is dropped.
		if (callback != null) {
			if (result.booleanValue()) {
				callback.onReady();
			} else {
				callback.onFailure(errorCode);
			}
		}
	}

	private Boolean sendMessage() {
		// Starts as TRUE; each failure branch below sets a non-zero errorCode before it turns this
		// FALSE, so onFailure never receives 0.
		Boolean success = Boolean.TRUE;
		try {
			final AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
			final String deviceId = config.getDeviceId();
			final String applicationName = config.getDisplayName();
			final String applicationId = Integer.toString(config.getPk());
			final HttpPost request = new HttpPost(url);
			final MultipartEntity parts = new MultipartEntity();
			parts.addPart("device_id", new StringBody(deviceId));
			parts.addPart("application_id", new StringBody(applicationId));
			parts.addPart("application_name", new StringBody(applicationName));
			parts.addPart("message", new StringBody(message));
			// With no attachment, the request carries only the four text parts.
			if (attachmentFile != null) {
				parts.addPart("photo", new FileBody(attachmentFile));
			}
			request.setEntity(parts);
			ManagerModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			// Sends on this background thread; the attachment file is read while the entity is
			// written, so a missing file can surface here as an exception.
			final HttpResponse httpResponse = httpClient.execute(request);
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (ConnectivityUtils.isSuccessStatus(statusCode)) {
				ManagerModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				// server error
				errorCode = 1;
				ManagerModule.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
				success = Boolean.FALSE;
			}
		} catch (final UnsupportedEncodingException e) {
            // UnsupportedEncodingException and ClientProtocolException both extend IOException, so
            // they are caught ahead of the general handler; an encoding failure ends the task with
            // an unchecked exception rather than an error code.
            throw new RuntimeException(e);
        } catch (final ClientProtocolException e) {
			// A protocol failure gets the same code 3 as a plain I/O failure.
			ManagerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
			// network error
			errorCode = 3;
			success = Boolean.FALSE;
		} catch (final IOException e) {
			// SSLException and FileNotFoundException are both IOExceptions, so they are told apart
			// here by type; any other IOException counts as a network failure.
			if (e instanceof SSLException) {
				ManagerModule.getLogger().info(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
				// secure connection error
				errorCode = 2;
				success = Boolean.FALSE;
			} else if (e instanceof FileNotFoundException) {
				ManagerModule.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
				// attachment picture missing
				errorCode = 4;
				success = Boolean.FALSE;
			} else {
				ManagerModule.getLogger().info(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
				// network error
				errorCode = 3;
				success = Boolean.FALSE;
			}
		}
		return success;
	}
}
