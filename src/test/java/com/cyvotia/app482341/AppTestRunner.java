package com.cyvotia.app482341;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * Robolectric as the app's host, with the backend stand-in listening on the port the bundled
 * config names before the application (which fetches the live config) is created.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError, IOException {
		super(testClass);
		try {
			BackendServer.start(8765, new File("stubs/backend/files"), TestApp.DATA_DIR);
		} catch (BindException alreadyRunning) {
			// started for an earlier test class in this JVM
		}
	}
}
