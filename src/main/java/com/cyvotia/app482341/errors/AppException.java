package com.cyvotia.app482341.errors;

/**
 * Base checked exception of the application.
 */
public class AppException extends Exception {
	/**
	 * Creates an exception with no message and no cause.
	 */
	public AppException() {
		super();
	}

	/**
	 * Keeps the cause so its stack trace stays attached when reported.
	 */
	public AppException(Throwable cause) {
		super(cause);
	}
}
