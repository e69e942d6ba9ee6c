/*
 * When the application is created, starts the registry's config module. If that config holds both
 * an Urban Airship key and secret, it configures and launches Airship push with them.
 */
package com.cyvotia.app482341;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.util.StringUtils2;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application {
	@Override
	    public void onCreate() {
	        super.onCreate();
	        
	        try {
				// Only the config module is started here, not the whole registry, because its
				// config is read on the next line.
				ServiceRegistry.getInstance().getConfigModule().start(this);
				
				AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
				final String key = config.getUrbanAirshipAppKey();
				final String secret = config.getUrbanAirshipAppSecret();
				
				// Both values must be non-empty. Otherwise Airship is never started and only a
				// warning is logged.
				if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(secret)) {
					AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
			        options.transport = "helium";
			        options.productionAppKey = key;
			        options.productionAppSecret = secret;
			        options.iapEnabled = false;
			        options.inProduction = true;
			        
					// takeOff runs before any PushManager call, so Airship is configured before
					// its push manager is used.
					UAirship.takeOff(this, options);
					PushManager.enablePush();
					String pushId = PushManager.shared().getPreferences().getPushId();
					Log.i("CyvoTia", "UA App ID: " + pushId);
				} else {
					Log.w("CyvoTia", "No key or secret found to Urban Airship config");
				}
			} catch (Exception e) {
	        	// Any failure, whether from config start or from Airship, is printed and swallowed
	        	// so application creation still completes.
	        	e.printStackTrace();
	        }	        
	 }
}
