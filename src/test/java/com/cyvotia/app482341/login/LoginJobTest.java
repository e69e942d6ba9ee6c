package com.cyvotia.app482341.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.activity.SplashActivity;
import com.cyvotia.app482341.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginJobTest extends AppTestBase {
	private static final String LOGIN_URL = "http://localhost:8765/accounts/login/";

	@Test
	public void splashOpensLoginAndValidCredentialsOpenMainScreen() {
		// an app configured for login (the shipped config has login off)
		AppConfig config = ServiceRegistry.getInstance().getManagerC().getConfig();
		ReflectionHelpers.callInstanceMethod(config, "setLogin", ClassParameter.from(boolean.class, true));
		Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LOGIN_URL, next.getStringExtra(LoginActivity.IntentUriExtra));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		login.usernameField.setText("demo");
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("demo123");
		assertTrue(login.submitButton.isEnabled());
		login.submitButton.performClick();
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

	private LoginActivity submit(String url, String username, String password) {
		Intent intent = new Intent(app, LoginActivity.class).putExtra(LoginActivity.IntentUriExtra, url);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.submitButton.performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Robolectric's removeDialog forgets the dialog without dismissing it
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != progress, 10000));
		return login;
	}

	private static String errorShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
