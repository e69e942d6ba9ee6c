/*
 * Owns the app's AndroidLogger, which is created with the module and reset at each start. The
 * logger is available statically by looking this module up in ServiceRegistry under LOGGER_KEY.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.log.AndroidLogger;
import com.cyvotia.app482341.log.Logger;

public final class ManagerModule extends Module {

	private AndroidLogger logger;
	
	public ManagerModule() {
		logger = new AndroidLogger();
	}
	
	@Override
	protected final boolean initialize(Context c) {
		if(logger != null)
			logger.reset();
	
		return true;
	}
	
	public final static Logger getLogger() {
		// The cast requires that the registry holds a ManagerModule under LOGGER_KEY.
		return ((ManagerModule)ServiceRegistry.getInstance().getManager(ServiceRegistry.LOGGER_KEY)).logger;
	}
}
