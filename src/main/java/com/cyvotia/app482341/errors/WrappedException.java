/*
 * Checked exception subtype that only forwards construction to its application base exception.
 */
package com.cyvotia.app482341.errors;

public final class WrappedException extends AppException {
	public WrappedException() {
		super();
	}

	public WrappedException(Throwable cause) {
		super(cause);
	}
}
