package com.cyvotia.app482341;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test side of the host: waits for the app's background work and stops the registry between tests
 * (it is a static singleton).
 */
public final class TestApp {
	public static final File DATA_DIR = new File("target/backend-data");

	private TestApp() { }

	/** Runs the main looper until the condition holds; false after timeoutMs. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	public static void stopRegistry(Context context) throws IOException {
		ServiceRegistry.getInstance().getDatabaseModule().stop(context);
		ServiceRegistry.getInstance().stop(context);
		// the registry outlives the test; the next one is a new run, whose first resume records an open
		ReflectionHelpers.setField(ServiceRegistry.getInstance().getManager(ServiceRegistry.SESSION_KEY), "lastOpenTime", -1L);
	}
}
