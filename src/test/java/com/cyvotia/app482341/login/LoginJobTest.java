/*
 * Robolectric tests of the login screen against the local backend. Splash with login switched on
 * must start LoginActivity carrying the login URL. Filling both fields enables submit, which shows
 * a progress dialog and, on valid credentials, starts the main screen and finishes the form. Each
 * failure maps to its own alert text: wrong credentials, a 404, a refused connection and an
 * untrusted certificate, the last through a self-signed HTTPS server that relays to the backend's
 * login. A rotation while the request runs must leave the outcome with the recreated form.
 */
package com.cyvotia.app482341.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.activity.SplashActivity;
import com.cyvotia.app482341.config.AppConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginJobTest extends AppTestBase {
	/**
	 * The backend's login path, and also the target the HTTPS relay forwards to.
	 */
	private static final String LOGIN_URL = "http://localhost:8765/accounts/login/";

	@Test
	public void splashOpensLoginAndValidCredentialsOpenMainScreen() {
		// an app configured for login (the shipped config has login off)
		AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
		// setLogin is called by reflection on the loaded config before the splash is built, so the
		// splash sees login on.
		ReflectionHelpers.callInstanceMethod(config, "setLogin", ClassParameter.from(boolean.class, true));
		Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		// The splash starts its next screen asynchronously, so the test polls for up to 10 s.
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LOGIN_URL, next.getStringExtra(LoginActivity.IntentUriExtra));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		login.usernameField.setText("demo");
		// With only the username filled, submit stays disabled; the password enables it.
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("demo123");
		assertTrue(login.submitButton.isEnabled());
		login.submitButton.performClick();
		// While the request runs, a ProgressDialog is the latest dialog and is showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void failuresShowTheirMessage() {
		LoginActivity login = submit(LOGIN_URL, "demo", "wrong");
		assertEquals(app.getString(R.string.login_activity_invalid_credentials_error_notification), errorShown());
		// After a rejected login the password is cleared, which disables submit again, and the
		// form stays open.
		assertEquals("", login.passwordField.getText().toString());
		assertFalse(login.submitButton.isEnabled());
		assertFalse(login.isFinishing());

		// a path the backend answers with 404
		submit("http://localhost:8765/accounts/none/", "demo", "demo123");
		assertEquals(app.getString(R.string.login_activity_server_error_notification), errorShown());

		// nothing listens on port 1
		submit("http://localhost:1/accounts/login/", "demo", "demo123");
		assertEquals(app.getString(R.string.login_activity_network_error_notification), errorShown());
	}

	@Test
	public void untrustedCertificatesSettingReachesSelfSignedServer() throws Exception {
		// Port 0 lets the system pick a free port. It is read back so the server can later restart
		// on the same port and the URL stays valid.
		HttpsServer server = selfSignedLoginServer(0);
		int port = server.getAddress().getPort();
		String url = "https://localhost:" + port + "/accounts/login/";
		// with the setting off the certificate is refused
		submit(url, "demo", "demo123");
		// With the setting at its default, the handshake fails and the secure connection text is
		// shown.
		assertEquals(app.getString(R.string.login_activity_secure_connection_error_notification), errorShown());

		AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
		ReflectionHelpers.callInstanceMethod(config, "setAllowUntrustedSsl", ClassParameter.from(boolean.class, true));
		LoginActivity login = submit(url, "demo", "wrong");
		// The wrong password now reaches the backend, which shows the handshake succeeded with the
		// setting on.
		assertEquals(app.getString(R.string.login_activity_invalid_credentials_error_notification), errorShown());
		// the server goes away: this failure shows its own text
		server.stop(0);
		login.passwordField.setText("demo123");
		// The same form is reused, so its URL and the setting carry over.
		send(login);
		assertEquals(app.getString(R.string.login_activity_network_error_notification), errorShown());
		// and back again
		server = selfSignedLoginServer(port);
		// A bare click, not send(), since success starts the main screen instead of showing an
		// alert.
		login.submitButton.performClick();
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		server.stop(0);
	}

	@Test
	public void turningTheDeviceWhileLoggingInKeepsTheOutcome() {
		Intent intent = new Intent(app, LoginActivity.class).putExtra(LoginActivity.IntentUriExtra, LOGIN_URL);
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		controller.get().usernameField.setText("demo");
		controller.get().passwordField.setText("demo123");
		controller.get().submitButton.performClick();
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity; landscape is a new instance while the
		// request started by the old one is still running.
		LoginActivity landscape = controller.configurationChange(turned).get();

		// the form on screen is the one that closes when the main screen opens
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The new instance, not the one that clicked, is the one that finishes.
		assertTrue(landscape.isFinishing());
	}

	/** https on localhost with a self-signed certificate, in front of the backend stand-in's login. */
	private static HttpsServer selfSignedLoginServer(int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		// The PKCS12 keystore holding the server's key and self-signed certificate is a test
		// resource next to this class.
		try (InputStream in = LoginJobTest.class.getResourceAsStream("localhost.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are set, since the server presents a certificate and checks none from
		// clients.
		tls.init(kmf.getKeyManagers(), null, null);
		// Bound to loopback only; a backlog of 0 lets the system choose.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		// Relays each request to the plain HTTP backend login with its body and Content-Type, then
		// copies back the status, Content-Type and body.
		server.createContext("/accounts/login/", ex -> {
			HttpURLConnection backend = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
			backend.setDoOutput(true);
			backend.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
			try (OutputStream out = backend.getOutputStream()) {
				out.write(ex.getRequestBody().readAllBytes());
			}
			byte[] answer = backend.getInputStream().readAllBytes();
			ex.getResponseHeaders().set("Content-Type", backend.getContentType());
			// The body is read in full first, so sendResponseHeaders gets its exact length.
			ex.sendResponseHeaders(backend.getResponseCode(), answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		return server;
	}

	private LoginActivity submit(String url, String username, String password) {
		// Each call builds a fresh form for the given URL, so state left on earlier forms does not
		// matter.
		Intent intent = new Intent(app, LoginActivity.class).putExtra(LoginActivity.IntentUriExtra, url);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		send(login);
		return login;
	}

	private static void send(LoginActivity login) {
		login.submitButton.performClick();
		// Captured right after the click so the wait below can tell when a different dialog
		// replaces it.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Robolectric's removeDialog forgets the dialog without dismissing it
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != progress, 10000));
	}

	private static String errorShown() {
		// Fails unless the latest alert is showing, then returns its message text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
