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
	private static ServiceRegistry instance = new ServiceRegistry();
	
	public static int keyA = 10;
	public static int keyB = 20;
	public static int keyC = 30;
	public static int keyD = 40;
	public static int keyE = 50;
	public static int keyF = 60;
	public static int keyG = 70;
	public static int keyH = 80;
	public static int keyI = 90;
	public static int keyJ = 100;
	public static int keyK = 110;
	public static int keyL = 120;
	public static int keyM = 130;
	public static int keyN = 140;
	public static int keyO = 150;

	private Map managers = new TreeMap();
	private List orderedManagers = Collections.synchronizedList(new LinkedList());
	private List reverseManagers = Collections.synchronizedList(new LinkedList());
	private boolean initialized = false;
 
	private ServiceRegistry() {

	}

	/**
	 * Return a singleton of our service registry instance
	 */
	public static ServiceRegistry getInstance() {
		if (!ServiceRegistry.instance.initialized) {
			ServiceRegistry.instance.registerManager(keyA, new ManagerModule());
			ServiceRegistry.instance.registerManager(keyB, new ReportModule());
			ServiceRegistry.instance.registerManager(keyC, new ConfigModule());
			ServiceRegistry.instance.registerManager(keyD, new DeviceFeature());
			ServiceRegistry.instance.registerManager(keyE, new ImageModule());
			ServiceRegistry.instance.registerManager(keyM, new DatabaseModule());		
			ServiceRegistry.instance.registerManager(keyF, new MessageModule());				
			ServiceRegistry.instance.registerManager(keyG, new ActionModule());				
			ServiceRegistry.instance.registerManager(keyH, new AdsModule());
			ServiceRegistry.instance.registerManager(keyI, new FlurryModule());
			ServiceRegistry.instance.registerManager(keyJ, new ContentSwitcher());			
			ServiceRegistry.instance.registerManager(keyK, new SessionManager());	
			ServiceRegistry.instance.registerManager(keyL, new ConnectivityModule());			
			ServiceRegistry.instance.registerManager(keyN, new FeedModule());			
			ServiceRegistry.instance.registerManager(keyO, new LocationModule());		
			
			ServiceRegistry.instance.initialized = true;

		}

		return ServiceRegistry.instance;
	}
	
	@Override
	public final boolean isEnabled() {
		return true;
	}

	// typecast the result
	public final ManagerModule getManagerA() {
		return (ManagerModule) this.getManager(keyA);
	}
	
	public final ReportModule getManagerB() {
		return (ReportModule) this.getManager(keyB);
	}
	
	public final ConfigModule getManagerC() {
		return (ConfigModule) this.getManager(keyC);
	}

	public final DeviceFeature getManagerD() {
		return (DeviceFeature) this.getManager(keyD);
	}
	
	public final ImageModule getManagerE() {
		return (ImageModule) this.getManager(keyE);
	}
	
	public final MessageModule getManagerF() {
		return (MessageModule) this.getManager(keyF);
	}
	
	public final ActionModule getManagerG() {
		return (ActionModule) this.getManager(keyG);
	}
	
	public final AdsModule getManagerH() {
		return (AdsModule) this.getManager(keyH);
	}
	
	public final FlurryModule getManagerI() {
		return (FlurryModule) this.getManager(keyI);
	}
	
	public final ContentSwitcher getManagerJ() {
		return (ContentSwitcher) this.getManager(keyJ);
	}
	
	public final ConnectivityModule getManagerK() {
		return (ConnectivityModule) this.getManager(keyL);
	}
	
	public final DatabaseModule getManagerL() {
		return (DatabaseModule) this.getManager(keyM);
	}
	
	public final FeedModule getManagerM() {
		return (FeedModule) this.getManager(keyN);
	}
	
	public final LocationModule getManagerN() {
		return (LocationModule) this.getManager(keyO);
	}
	
	private void registerManager(int key, Lifecycle m) {
		this.managers.put(key, m);
		this.orderedManagers.add(m);
	}

	public final Lifecycle getManager(int key) {
		return (Lifecycle) this.managers.get(key);
	}

	@Override
	public final synchronized void start(Context ctx) {
		reverseManagers.clear();
		reverseManagers.addAll(this.orderedManagers);
		Collections.reverse(this.reverseManagers);
		
		for (Iterator it = this.orderedManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
				    StringBuilder sbf=new StringBuilder();
					sbf.append("Creating ");
					sbf.append(m.getClass().getSimpleName());
					
					ManagerModule.getManager().info(sbf.toString());
					m.start(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		ManagerModule.getManager().info("System Manager Created");
	}

	@Override
	public final synchronized void stop(Context ctx) {
		// traverse the list backwards
		for (Iterator it = this.reverseManagers.iterator(); it.hasNext();) {
			Lifecycle m = (Lifecycle) it.next();
			try {
				if (m.isEnabled()) {
				    StringBuilder sbf=new StringBuilder();
					sbf.append("Destroying ");
					sbf.append(m.getClass().getSimpleName());
					
					ManagerModule.getManager().info(sbf.toString());
					m.stop(ctx);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		this.managers.clear();
		this.orderedManagers.clear();
		this.initialized = false;
		
		ManagerModule.getManager().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void onForeground(Context ctx) {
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
