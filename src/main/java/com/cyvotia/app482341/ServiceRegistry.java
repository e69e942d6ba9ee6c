/*
 * Keeps the app's long-lived modules in one process-wide singleton and fans each lifecycle event
 * out to them. The first getInstance call registers fifteen modules under fixed integer keys. It
 * records both a key map for lookup and a list in registration order. start runs the enabled
 * modules in registration order and snapshots that order reversed, so stop can tear them down last
 * to first. stop then empties the registry, so the next getInstance builds fresh module objects.
 */
package com.cyvotia.app482341;

import android.content.Context;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ActionModule;
import com.cyvotia.app482341.tracking.AdsModule;
import com.cyvotia.app482341.tracking.ConfigModule;
import com.cyvotia.app482341.tracking.ConnectivityModule;
import com.cyvotia.app482341.tracking.ContentSwitcher;
import com.cyvotia.app482341.tracking.DatabaseModule;
import com.cyvotia.app482341.tracking.DeviceFeature;
import com.cyvotia.app482341.tracking.FeedModule;
import com.cyvotia.app482341.tracking.FlurryModule;
import com.cyvotia.app482341.tracking.ImageModule;
import com.cyvotia.app482341.tracking.Lifecycle;
import com.cyvotia.app482341.tracking.LocationModule;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.tracking.MessageModule;
import com.cyvotia.app482341.tracking.ReportModule;
import com.cyvotia.app482341.tracking.SessionManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ServiceRegistry implements Lifecycle {
	/**
	 * Created at class load, but its modules are not registered until getInstance runs.
	 */
	private static ServiceRegistry instance = new ServiceRegistry();
	
	/**
	 * Keys are spaced by ten and only identify modules in the map. They do not set start order,
	 * which follows registration order in getInstance.
	 */
	public static int LOGGER_KEY = 10;
	public static int DISPLAY_KEY = 20;
	public static int CONFIG_KEY = 30;
	public static int STORAGE_KEY = 40;
	public static int IMAGE_KEY = 50;
	public static int MESSAGE_KEY = 60;
	public static int ACTION_KEY = 70;
	public static int ADS_KEY = 80;
	public static int FLURRY_KEY = 90;
	public static int CONTENT_SWITCHER_KEY = 100;
	public static int SESSION_KEY = 110;
	public static int CONNECTIVITY_KEY = 120;
	public static int DATABASE_KEY = 130;
	public static int FEED_KEY = 140;
	public static int LOCATION_KEY = 150;

	/**
	 * Maps each Integer key to its module for the typed getters. A key with no module yields null.
	 */
	private Map managers = new TreeMap();
	/**
	 * Holds the modules in registration order, which start, onForeground, onResume, onPause and
	 * onBackground all follow.
	 */
	private List orderedManagers = Collections.synchronizedList(new LinkedList());
	/**
	 * A reversed copy of orderedManagers made by start. stop walks this list, so it only reaches
	 * modules present at the last start.
	 */
	private List reverseManagers = Collections.synchronizedList(new LinkedList());
	/**
	 * Set once getInstance has registered the modules and cleared by stop, which causes a fresh
	 * registration on the next getInstance.
	 */
	private boolean initialized = false;
 
	private ServiceRegistry() {

	}

	/**
	 * Return a singleton of our service registry instance
	 */
	public static ServiceRegistry getInstance() {
		// Registration happens on first access and again after any stop.
		if (!ServiceRegistry.instance.initialized) {
			ServiceRegistry.instance.registerManager(LOGGER_KEY, new ManagerModule());
			ServiceRegistry.instance.registerManager(DISPLAY_KEY, new ReportModule());
			ServiceRegistry.instance.registerManager(CONFIG_KEY, new ConfigModule());
			ServiceRegistry.instance.registerManager(STORAGE_KEY, new DeviceFeature());
			ServiceRegistry.instance.registerManager(IMAGE_KEY, new ImageModule());
			// DatabaseModule is registered sixth, right after ImageModule, even though its key is
			// 130. So it starts before MessageModule (key 60), because start follows this
			// sequence, not key order.
			ServiceRegistry.instance.registerManager(DATABASE_KEY, new DatabaseModule());		
			ServiceRegistry.instance.registerManager(MESSAGE_KEY, new MessageModule());				
			ServiceRegistry.instance.registerManager(ACTION_KEY, new ActionModule());				
			ServiceRegistry.instance.registerManager(ADS_KEY, new AdsModule());
			ServiceRegistry.instance.registerManager(FLURRY_KEY, new FlurryModule());
			ServiceRegistry.instance.registerManager(CONTENT_SWITCHER_KEY, new ContentSwitcher());			
			ServiceRegistry.instance.registerManager(SESSION_KEY, new SessionManager());	
			ServiceRegistry.instance.registerManager(CONNECTIVITY_KEY, new ConnectivityModule());			
			ServiceRegistry.instance.registerManager(FEED_KEY, new FeedModule());			
			ServiceRegistry.instance.registerManager(LOCATION_KEY, new LocationModule());		
			
			ServiceRegistry.instance.initialized = true;

		}

		return ServiceRegistry.instance;
	}
	
	@Override
	public final boolean isEnabled() {
		return true;
	}

	// typecast the result
	public final ManagerModule getLoggerModule() {
		// Each typed getter casts the looked-up module. After stop empties the map, a getter
		// called on a held registry returns null.
		return (ManagerModule) this.getManager(LOGGER_KEY);
	}
	
	public final ReportModule getDisplayModule() {
		return (ReportModule) this.getManager(DISPLAY_KEY);
	}
	
	public final ConfigModule getConfigModule() {
		return (ConfigModule) this.getManager(CONFIG_KEY);
	}

	public final DeviceFeature getStorageModule() {
		return (DeviceFeature) this.getManager(STORAGE_KEY);
	}
	
	public final ImageModule getImageModule() {
		return (ImageModule) this.getManager(IMAGE_KEY);
	}
	
	public final MessageModule getMessageModule() {
		return (MessageModule) this.getManager(MESSAGE_KEY);
	}
	
	public final ActionModule getActionModule() {
		return (ActionModule) this.getManager(ACTION_KEY);
	}
	
	public final AdsModule getAdsModule() {
		return (AdsModule) this.getManager(ADS_KEY);
	}
	
	public final FlurryModule getFlurryModule() {
		return (FlurryModule) this.getManager(FLURRY_KEY);
	}
	
	public final ContentSwitcher getContentSwitcher() {
		return (ContentSwitcher) this.getManager(CONTENT_SWITCHER_KEY);
	}
	
	public final ConnectivityModule getConnectivityModule() {
		return (ConnectivityModule) this.getManager(CONNECTIVITY_KEY);
	}
	
	public final DatabaseModule getDatabaseModule() {
		return (DatabaseModule) this.getManager(DATABASE_KEY);
	}
	
	public final FeedModule getFeedModule() {
		return (FeedModule) this.getManager(FEED_KEY);
	}
	
	public final LocationModule getLocationModule() {
		return (LocationModule) this.getManager(LOCATION_KEY);
	}
	
	/**
	 * Adds the module to both the key map and the ordered list. Registering an existing key
	 * replaces it in the map but leaves the old module in the list.
	 */
	private void registerManager(int key, Lifecycle m) {
		this.managers.put(key, m);
		this.orderedManagers.add(m);
	}

	public final Lifecycle getManager(int key) {
		return (Lifecycle) this.managers.get(key);
	}

	@Override
	public final synchronized void start(Context ctx) {
		// The reverse list is rebuilt on every start, so a repeated start does not pile up
		// duplicates.
		reverseManagers.clear();
		reverseManagers.addAll(this.orderedManagers);
		Collections.reverse(this.reverseManagers);
		
		for (Iterator it = this.orderedManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				// Disabled modules are skipped without logging. isEnabled is asked again on each
				// event, so a module can change its answer between calls.
				if (m.isEnabled()) {
				    StringBuilder message=new StringBuilder();
					message.append("Creating ");
					message.append(m.getClass().getSimpleName());
					
					ManagerModule.getLogger().info(message.toString());
					m.start(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		ManagerModule.getLogger().info("System Manager Created");
	}

	@Override
	public final synchronized void stop(Context ctx) {
		// traverse the list backwards
		for (Iterator it = this.reverseManagers.iterator(); it.hasNext();) {
			// Because this walks reverseManagers, LocationModule (registered last) is stopped
			// first and ManagerModule is stopped last.
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
				    StringBuilder message=new StringBuilder();
					message.append("Destroying ");
					message.append(m.getClass().getSimpleName());
					
					ManagerModule.getLogger().info(message.toString());
					m.stop(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		this.managers.clear();
		this.orderedManagers.clear();
		// Resetting the flag makes the next getInstance register new module instances instead of
		// reusing the old ones.
		this.initialized = false;
		
		ManagerModule.getLogger().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void onForeground(Context ctx) {
		// Foreground, resume, pause and background all run in registration order. Only stop uses
		// the reverse.
		for (Iterator it = this.orderedManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
					m.onForeground(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public final synchronized void onResume(Context ctx) {
		for (Iterator it = this.orderedManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
					m.onResume(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public final synchronized void onPause(Context ctx) {
		for (Iterator it = this.orderedManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
					m.onPause(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
	
	@Override
	public final synchronized void onBackground(Context ctx) {
		for (Iterator it = this.orderedManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
					m.onBackground(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}	
}
