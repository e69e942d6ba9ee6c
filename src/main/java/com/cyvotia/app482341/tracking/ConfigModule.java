/*
 * Loads the app settings and a base config from the bundled config.json asset. When
 * config.live.enabled is set, the config is replaced by one from a RemoteConfigSource built from
 * the base config's host and build pk. That source reads through a FallbackDownloader over an
 * HttpDownloader and a UrlDownloader, and its maximum age comes from config.max.life in minutes.
 * onStop clears both values and closes the downloader, so the getters return null outside a
 * started period.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.config.AssetConfigSource;
import com.cyvotia.app482341.config.RemoteConfigSource;
import com.cyvotia.app482341.download.FallbackDownloader;
import com.cyvotia.app482341.download.HttpDownloader;
import com.cyvotia.app482341.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends Module {

	private AppConfig config;
	private AppProperties settings;
	
	private FallbackDownloader dataSource;
	
	@Override
	protected final synchronized boolean initialize(Context c) throws IOException, JSONException {
		// Loads only when a value is missing; because onStop nulls both, a restart reloads
		// everything.
		if(config == null || settings == null) {
			settings = AppProperties.getInstance();
			settings.load(c);
			
			AssetConfigSource asset = new AssetConfigSource("config.json");
			AppConfig baseConfig = asset.loadConfig(c);
			// The base config stays the result unless the live branch below replaces it.
			config = baseConfig;
			
			if(settings.getBooleanProperty("config.live.enabled")) {
				String host = baseConfig.getHost();
				String buildPk = baseConfig.getBuildPk();
				RemoteConfigSource remote = new RemoteConfigSource("config.json", host, buildPk);
				remote.onPrepare(c);
				
				
				HttpDownloader http = new HttpDownloader(c);
				UrlDownloader upstream = new UrlDownloader(c);
				dataSource = new FallbackDownloader(http, upstream);
				dataSource.init(c);
				remote.setDownloader(dataSource);
				
				// Defaults to -1 when config.max.life is absent.
				long maxMinutes = settings.getLongProperty("config.max.life", -1);
				remote.setMaxAgeMinutes(maxMinutes);

				config = remote.loadConfig(c);
			}
		}
		return true;
	}

	@Override
	protected final void onStop(Context c) {
		settings = null;
		config = null;

		if(dataSource != null) {
			dataSource.close(c);
		}
	}
	
	public final AppConfig getConfig() {
		return config;
	}
	
	public final AppProperties getSettings() {
		return settings;
	}
}
