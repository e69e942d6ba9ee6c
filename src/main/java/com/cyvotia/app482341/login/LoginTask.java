package com.cyvotia.app482341.login;

import android.os.AsyncTask;

import com.cyvotia.app482341.ConfigListener;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.ConnectivityUtils;
import com.cyvotia.app482341.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asynchronous task used to send the login credentials that come from the login form.
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
	private final String url;
	private final String username;
	private final String password;
	private final ConfigListener callback;
	private int failureCode;
	private HttpClient httpClient;

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Boolean doInBackground(final Void[] params) {
		return this.login();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(Result)
	 */
	@Override
	protected final void onPostExecute(final Boolean result) {
		// With no callback, the result is dropped.
		if (this.callback == null) { return; }

		// login never returns null. failureCode is meaningful only when the result is false.
		if (result.booleanValue()) { this.callback.onReady(); }
		else { this.callback.onFailure(this.failureCode); }
	}

	/**
	 * Instantiates a login task given the URL to a resource that implements the login mechanism, the username, the password
	 * and the callback to be executed upon the completion of the login process.
	 *
	 * @param url The URL to the resource that implements the login mechanism.
	 * @param username The username.
	 * @param password The password.
	 * @param callback The callback to be executed upon the completion of the login process.
	 */
	public LoginTask(
			final String url,
			final String username,
			final String password,
			final ConfigListener callback) {
		super();
		// The default client is created before validation. setHttpClient may replace it, but only
		// before execute, because doInBackground reads it.
		this.httpClient = new DefaultHttpClient();

		// Blank or null URL, username or password throws. A null callback is allowed.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) { throw new InvalidParameterException(); }

		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	/**
	 * Submits the login credentials.
	 *
	 * @return True if the login succeeded; otherwise, false.
	 */
	@SuppressWarnings("unchecked")
	private Boolean login() {
		boolean success;

		try {
			final List parameters = new ArrayList(2);
			parameters.add(new BasicNameValuePair("username", this.username));
			parameters.add(new BasicNameValuePair("password", this.password));
			final HttpPost request = new HttpPost(this.url);
			request.setEntity(new UrlEncodedFormEntity(parameters));

			// Only the URL is logged, never the credentials.
			ManagerModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));

			final HttpResponse response = this.httpClient.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();

			// A success status alone is not a login. The body must be JSON whose "authenticated"
			// value is true.
			if (ConnectivityUtils.isSuccessStatus(statusCode)) {
				ManagerModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

				try {
					// Any exception other than IOException while parsing, such as a missing or
					// non-boolean key, falls into the Exception branch and counts as a server
					// error.
					if (JsonUtils.parseJson(response.getEntity().getContent()).getBoolean("authenticated")) {
						success = true;
						ManagerModule.getLogger().info("login succeeded");
					} else {
						this.failureCode = LoginActivity.ErrorInvalidCredentials;
						success = false;
						ManagerModule.getLogger().info("login failed due to invalid credentials");
					}
				}

				catch (final IOException e) {
					this.failureCode = LoginActivity.ErrorServerResponse;
					success = false;
					ManagerModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
				}

				catch (final Exception e) {
					this.failureCode = LoginActivity.ErrorServerResponse;
					success = false;
					ManagerModule.getLogger().info("login failed because the server response is not in the correct JSON format");
				}

			}

			else {
				this.failureCode = LoginActivity.ErrorServerResponse;
				success = false;
				ManagerModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch (final ClientProtocolException e) {
			this.failureCode = LoginActivity.ErrorRequestFailed;
			success = false;
			ManagerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (final IOException e) {
			// TLS failures get their own code and message. Other I/O failures count as a failed
			// request.
			this.failureCode = (e instanceof SSLException) ? LoginActivity.ErrorSecureConnection : LoginActivity.ErrorRequestFailed;
			success = false;

			final String message = String.format(
					(e instanceof SSLException) ? "an SSLException occurred while sending login credentials: %s" : "an IOException occurred while sending login credentials: %s",
					e.getMessage());
			ManagerModule.getLogger().info(message);
		}

		return success;
	}

	/**
	 * Sets the HTTP client on which the task relies on in order to submit the login request.
	 *
	 * @param httpClient The HTTP client to use.
	 */
	public final void setHttpClient(final HttpClient httpClient) {
		// Must be called before execute, because the background thread reads this field.
		this.httpClient = httpClient;
	}
}
