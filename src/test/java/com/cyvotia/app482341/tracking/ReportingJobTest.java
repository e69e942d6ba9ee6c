/*
 * Checks that setting up MainActivity sets Crittercism's app id and metadata and opens an
 * analytics session. That session is traced through the calls kept in e.records. While the session
 * is open, each logged error is recorded with its trace cut to 255 characters. After the activity
 * pauses, an end record is written and later errors add nothing.
 */
package com.cyvotia.app482341.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.crittercism.app.Crittercism;
import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.flurry.android.e;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class ReportingJobTest extends AppTestBase {
	@Test
	public void crashReportsAndFlurrySessionFollowTheMainScreen() throws Exception {
		// e.records and the two Crittercism fields are static, so values from earlier setup would
		// survive. Clearing them makes index 0 the start this activity records and makes the
		// checks read the values this setup writes.
		e.records.clear();
		ReflectionHelpers.setStaticField(Crittercism.class, "appId", null);
		ReflectionHelpers.setStaticField(Crittercism.class, "metadata", null);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();

		assertEquals("crittercism-482341", Crittercism.getAppId());
		assertEquals("482341", Crittercism.getMetadata().getString("APP_ID"));
		assertEquals("12", Crittercism.getMetadata().getString("BUILD_ID"));
		assertEquals("start FLURRY482341", e.records.get(0));
		assertTrue(e.records.get(1).startsWith("event SESSION {"));
		assertTrue(e.records.get(1).contains("APP_ID=482341"));

		// each error goes out while the session is open, its trace cut to 255 characters
		ErrorLogger.log(new IllegalStateException("broken feed"));
		// The newest record is the one for the error just logged.
		String error = e.records.get(e.records.size() - 1);
		assertTrue(error.startsWith("error IllegalStateException: broken feed\n"));
		// An error record is "error", the class, the message, a newline and then the trace. The
		// length after the first newline is therefore the trace length, which must be exactly 255.
		assertEquals(255, error.length() - error.indexOf('\n') - 1);

		main.pause();
		// ended is the record count right after pause, with "end" as the last record.
		int ended = e.records.size();
		assertEquals("end", e.records.get(ended - 1));
		ErrorLogger.log(new IllegalStateException("after pause"));
		// An unchanged count shows that no error record was added once the session had ended.
		assertEquals(ended, e.records.size());
	}
}
