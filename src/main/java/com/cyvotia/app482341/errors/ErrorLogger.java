package com.cyvotia.app482341.errors;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.log.Logger;
import com.cyvotia.app482341.tracking.ManagerModule;

public final class ErrorLogger {

	/**
	 * Reports the specified Throwable and logs it as an error.
	 * 
	 * @param t
	 *            the throwable to be logged
	 */
	public static final void log(final Throwable t) {
		// Reporting runs before logging. With no reporter registered, the throwable is only
		// logged.
		if (ServiceRegistry.getInstance().getFlurryModule() != null) {
			ServiceRegistry.getInstance().getFlurryModule().reportError(t);
		}

		final Logger logger = ManagerModule.getLogger();
		if (logger != null) {
			logger.error(t.getMessage(), t);
		} else {
			// With no logger available, the stack trace goes to standard error so the throwable is
			// not lost.
			t.printStackTrace();
		}
	}
	
	/**
	 * Logs the specified Throwable with a message to the log service. 
	 * 
	 * @param t
	 *            the throwable to be logged
	 */
	public static final void logError(final String message, final Throwable t) {
		// Logged at warn level with the stack trace, not at error level.
		ManagerModule.getLogger().warn(message, t);		
	}

	/**
	 * Log the specified Throwable as a warning with the specified message to the log service. 
	 * 
	 * @param message
	 *            the warning message
	 * @param t
	 *            the throwable to be logged
	 */
	public static final void logWarning(final String message, final Throwable t) {
		// Only the message text is logged and the stack trace is dropped. A null message shows as
		// "null" after the colon.
		ManagerModule.getLogger().warn(message + ":" + t.getMessage());
	}
}
