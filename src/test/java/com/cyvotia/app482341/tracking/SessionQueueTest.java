package com.cyvotia.app482341.tracking;

import static com.cyvotia.app482341.tracking.SessionJobTest.DOWNLOAD;
import static com.cyvotia.app482341.tracking.SessionJobTest.OPEN;
import static com.cyvotia.app482341.tracking.SessionJobTest.count;
import static com.cyvotia.app482341.tracking.SessionJobTest.hits;
import static com.cyvotia.app482341.tracking.SessionJobTest.storedOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.session.Session;
import com.cyvotia.app482341.session.SessionType;
import com.cyvotia.app482341.session.a.SessionUploader;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class SessionQueueTest extends AppTestBase {
	private final ServiceRegistry registry = ServiceRegistry.getInstance();

	private static long logged(String text) {
		return ShadowLog.getLogsForTag("CyvoTia").stream().filter(l -> l.msg.contains(text)).count();
	}

	/** Points the uploader at another host, as if the config had named it. */
	private void useHost(String host) {
		ReflectionHelpers.setField(registry.getConfigModule().getConfig(), "host", host);
		((SessionUploader) ((SessionManager) registry.getManager(ServiceRegistry.SESSION_KEY)).recorder).configure();
	}

	@Test
	public void storedSessionIsSentOnceAndDownloadOnlyOnFirstStart() throws Exception {
		Session left = new Session(SessionType.OPEN);
		left.start();
		left.save(app);
		int before = hits().size();

		// a start, resumed at once as MainActivity does
		registry.start(app);
		registry.onResume(app);
		// this start's open is sent last, so all are sent once it is gone
		assertTrue(TestApp.waitFor(() -> count(hits(), before, DOWNLOAD) == 1 && storedOpens(app).length == 0, 10000));
		// the stored session once, and this start's open
		assertEquals(2, count(hits(), before, OPEN));
		assertTrue(new File(app.getFilesDir(), "session_download").exists());

		// on the next run the kept download record stops a second first-launch hit (it would go before this open)
		TestApp.stopRegistry(app);
		registry.start(app);
		registry.onResume(app);
		assertTrue(TestApp.waitFor(() -> count(hits(), before, OPEN) == 3, 10000));
		assertEquals(1, count(hits(), before, DOWNLOAD));
	}

	@Test
	public void storedSessionIsTriedOncePerRunWhileBackendIsDown() throws Exception {
		Session left = new Session(SessionType.OPEN);
		left.start();
		left.save(app);
		String stored = "Recording session of type [OPEN] " + left.getStartTimeMs();
		ReflectionHelpers.setField(registry.getConfigModule().getConfig(), "host", "http://localhost:1");
		registry.start(app);
		registry.onResume(app);
		// this run's open is queued last, so once it is tried all before it are
		assertTrue(TestApp.waitFor(() -> logged("Recording session of type [OPEN]") > logged(stored), 10000));
		assertEquals(1, logged(stored));
	}

	@Test
	public void failedUploadIsKeptAndSentAgainOnResume() throws Exception {
		String host = registry.getConfigModule().getConfig().getHost();
		// server down
		ReflectionHelpers.setField(registry.getConfigModule().getConfig(), "host", "http://localhost:1");
		registry.start(app);
		int before = hits().size();
		registry.onResume(app);
		assertTrue(TestApp.waitFor(() -> logged("Failed to record session") == 2, 10000));
		assertEquals(1, storedOpens(app).length);

		// any answer but 200; a resume within 10 s of the last open records none
		useHost(host + "/none");
		registry.onResume(app);
		assertTrue(TestApp.waitFor(() -> logged("responded with [404]") == 1, 10000));
		assertEquals(1, storedOpens(app).length);

		useHost(host);
		registry.onResume(app);
		assertTrue(TestApp.waitFor(() -> count(hits(), before, OPEN) == 1 && storedOpens(app).length == 0, 10000));
	}
}
