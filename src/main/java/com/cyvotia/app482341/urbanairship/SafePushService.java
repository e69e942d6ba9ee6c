/*
 * Wraps the Urban Airship push service so that it starts only after the config module supplies a
 * non-empty app key and secret. Exceptions from loading the config, starting or tearing down are
 * logged as warnings rather than thrown.
 */
package com.cyvotia.app482341.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.util.StringUtils2;
import com.urbanairship.push.PushService;

public class SafePushService extends PushService {
    @Override
    public void onStart(Intent intent, int startId) {
        // Both stay null if loading the config throws, which sends control to the skip branch
        // below.
        String appKey = null;
        String appSecret = null;
        try {
            // The config module is started with this service before its config is read.
            ServiceRegistry.getInstance().getConfigModule().start(this);
            AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
            appSecret = config.getUrbanAirshipAppSecret();
            appKey = config.getUrbanAirshipAppKey();
        } catch (Exception e) {
            Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
        }

        // Only start the push service once the Urban Airship settings are present
        if (!StringUtils2.isEmpty(appSecret) && !StringUtils2.isEmpty(appKey)) {
            try {
                super.onStart(intent, startId);
            } catch (Exception e) {
                Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
            }
        } else {
            Log.w("CyvoTia", "Skipping UrbanAirship Service start");
        }

    }

    /**
     * Teardown always goes to the superclass, even when start was skipped, and any exception is
     * logged and swallowed.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
        }

    }

}
