/*
 * At start, sets up Crittercism with the id, key and secret from settings, and attaches app
 * metadata when the config's pk is positive. In onResume, when flurry.enabled is set, it calls the
 * Flurry library with the context, flurry.id and a SESSION map of the same metadata, then sets
 * sessionStarted. onPause calls the library with the context and clears the flag. reportError acts
 * only while the flag is set and passes the message, the stack trace cut to 255 characters, and
 * the error class name.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.util.StackTraces;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FlurryModule extends Module {

	private static final FlurryModule instance = new FlurryModule();
	
	private String flurryId = null;
	private boolean sessionStarted = false;
	
	@Override
	protected final synchronized boolean initialize(Context c) {
		// Reads flurry.id into the field now, so onResume can use the cached value.
		getFlurryId();
		
		String crittercism_id = ServiceRegistry.getInstance().getConfigModule().getSettings().getProperty("crittercism.id");
		String crittercism_key = ServiceRegistry.getInstance().getConfigModule().getSettings().getProperty("crittercism.key");
		String crittercism_secret = ServiceRegistry.getInstance().getConfigModule().getSettings().getProperty("crittercism.secret");
		
		Crittercism.init(c.getApplicationContext(), crittercism_id, crittercism_key, crittercism_secret, new boolean[0]);
		
		try
		{
			AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
			int pk = config.getPk();
			// Metadata is attached only for a positive app pk. Any exception while building it is
			// logged and does not fail the start.
			if(pk > 0)
			{
				JSONObject details = new JSONObject();
				details.put("APP_ID", String.valueOf(pk));
				details.put("BUILD_ID", config.getBuildPk());
				details.put("USER_ID", config.getUser());
				details.put("Display name", config.getDisplayName());
				details.put("Revision", config.getVersion());
				
				Crittercism.setMetadata(details);
			}
		}catch(Exception e) {
			ErrorLogger.log(e);
		}
		return true;
	}
	
	public final void reportError(Throwable error) {
		if(isFlurryEnabled() && sessionStarted)
		{
			String message = error.getMessage();
			// An error without a message reports its simple class name; for example, a bare
			// NullPointerException reports NullPointerException.
			if(message == null)
				message = error.getClass().getSimpleName();
			String stack = StackTraces.stackTraceToString(error);
			
			// Keeps characters 0 to 254, so a 1,000-character trace is sent as its first 255
			// characters.
			if(stack != null && stack.length() > 255)
				stack = stack.substring(0, 255);
			
			com.flurry.android.e.a(message, stack, error.getClass().getSimpleName());
		}
	}
	
	@Override
	public final void onResume(Context context) throws IOException {
		super.onResume(context);
		
		if(isFlurryEnabled())
		{
			ManagerModule.getLogger().info("Flurry start session");
			com.flurry.android.e.a(); 
			com.flurry.android.e.a(context, getFlurryId());
			AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
			int pk = config.getPk();
			if(pk > 0)
			{
				Map details = new HashMap();
				details.put("APP_ID", String.valueOf(pk));
				details.put("BUILD_ID", config.getBuildPk());
				details.put("USER_ID", config.getUser());
				details.put("Display name", config.getDisplayName());
				details.put("Revision", config.getVersion());
				
				com.flurry.android.e.a("SESSION", details);
			}
			
			// Set only inside the enabled branch, so when flurry.enabled is off, onPause and
			// reportError do nothing.
			sessionStarted = true;
		}
	}
	
	
	@Override
	public final void onPause(Context context) {
		super.onPause(context);
		
		// Checking sessionStarted skips the call when no session was marked open, for example if
		// flurry.enabled became true after the last resume.
		if(isFlurryEnabled() && sessionStarted)
		{
			ManagerModule.getLogger().info("Flurry end session");
			com.flurry.android.e.a(context);
			
			sessionStarted = false;
		}
	}
	
	private final String getFlurryId() {
		if(flurryId == null) {
			flurryId = ServiceRegistry.getInstance().getConfigModule().getSettings().getProperty("flurry.id");
		}
		return flurryId;
	}

	/**
	 * Returns false when settings are null, that is, before ConfigModule starts or after its
	 * onStop.
	 */
	private static boolean isFlurryEnabled() {
		AppProperties props = ServiceRegistry.getInstance().getConfigModule().getSettings();
		
		return props != null ? 
				props.getBooleanProperty("flurry.enabled") 
				: false;
	}
}
