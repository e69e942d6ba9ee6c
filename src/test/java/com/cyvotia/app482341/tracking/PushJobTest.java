/*
 * Checks the app's Urban Airship setup. The config options must carry the app key and secret, and
 * a push id must exist and be logged under the tag "CyvoTia". SafePushService must start with that
 * config and must stay stopped once the config's secret is blanked.
 */
package com.cyvotia.app482341.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.urbanairship.SafePushService;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class PushJobTest extends AppTestBase {
	@Test
	public void applicationTakesOffWithConfigKeyAndSecret() {
		AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
		assertEquals("ua-key-482341", options.productionAppKey);
		assertEquals("ua-secret-482341", options.productionAppSecret);
		String pushId = PushManager.shared().getPreferences().getPushId();
		assertNotNull(pushId);
		// The push id is compared with a log line only after it has been read, so this passes only
		// if the logged id matches the stored one.
		assertTrue(ShadowLog.getLogsForTag("CyvoTia").stream().anyMatch(l -> l.msg.equals("UA App ID: " + pushId)));
	}

	@Test
	public void pushServiceStartsOnlyWithKeyAndSecret() {
		// Builds a fresh service and sends it one start command, with flags 0 and start id 1.
		assertTrue(Robolectric.buildService(SafePushService.class).create().startCommand(0, 1).get().isStarted());

		// Blanks the secret on the shared config object, which later reads of the config see. The
		// second service uses start id 2 and must not start.
		ReflectionHelpers.setField(ServiceRegistry.getInstance().getConfigModule().getConfig(), "urbanAirshipAppSecret", "");
		assertFalse(Robolectric.buildService(SafePushService.class).create().startCommand(0, 2).get().isStarted());
	}
}
