package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.log.AndroidLogger;
import com.cyvotia.app482341.log.Logger;

public final class ManagerModule extends Module {

	private AndroidLogger manager;
	
	public ManagerModule() {
		// Created in the constructor so logging works before the module starts.
		manager = new AndroidLogger();
	}
	
	@Override
	protected final boolean initialize(Context c) {
		if(manager != null)
			manager.reset();
	
		return true;
	}
	
	public final static Logger getManager() {
		// The registry must hold a ManagerModule under keyA, otherwise this cast throws.
		return ((ManagerModule)ServiceRegistry.getInstance().getManager(ServiceRegistry.keyA)).manager;
	}
}
