package com.cyvotia.app482341;

import android.app.Application;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app: the host runner, the application, and the registry stopped
 * after each test (it is a static singleton).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopRegistry() throws Exception {
		TestApp.stopRegistry(app);
	}
}
