/*
 * Checks that the connectivity module takes its state from the airplane-mode setting when the
 * registry starts and then follows airplane-mode broadcasts. It also checks that an image request
 * made in airplane mode still reaches the callback with a status.
 */
package com.cyvotia.app482341.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.callbacks.ItemCallback;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ConnectivityJobTest extends AppTestBase {
	private final ServiceRegistry registry = ServiceRegistry.getInstance();

	/**
	 * Writes the setting and sends the change broadcast. It then idles the main looper so that the
	 * receiver has run before the caller reads the state.
	 */
	private void airplaneMode(int on) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void airplaneModeStopsImageFetchesUntilTheReceiverSeesItOff() throws Exception {
		// The setting is written before start and no broadcast is sent, so the first state must
		// come from reading the setting itself.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		registry.start(app);
		assertEquals(ConnectionState.AIRPLANE_MODE, registry.getConnectivityModule().getConnectionState());

		AtomicInteger status = new AtomicInteger();
		ItemCallback callback = new ItemCallback() {
			public void onResult(Object item, Integer result) {
				status.set(result);
			}

			public void onError(Exception e, Integer result) {
			}

			public void onProgress(Object item, Integer result) {
			}

			public void onMessage(String m) {
			}
		};
		registry.getImageModule().getImageCache().request("http://localhost:8765/images/city.png", callback);
		// Polls for up to 5000 ms until onResult has stored a nonzero status.
		assertTrue(TestApp.waitFor(() -> status.get() != 0, 5000));
		// Expects the exact status code the cache reports for a request made while the module is
		// in airplane mode.
		assertEquals(0x10001110, status.get());

		// Turning the setting off and then on shows that the state follows each broadcast in both
		// directions.
		airplaneMode(0);
		assertEquals(ConnectionState.CONNECTED, registry.getConnectivityModule().getConnectionState());
		airplaneMode(1);
		assertEquals(ConnectionState.AIRPLANE_MODE, registry.getConnectivityModule().getConnectionState());
	}
	// no network: the feed ends in the no-connection view, taken by feed/FeedErrorPathsTest
}
