package com.cyvotia.app482341.m;

/**
 * Represents an object that carries a set of integer flags.
 */
public interface Flagged {

	/**
	 * Sets the current flags of an object.
	 * @param flags  The flags that become the current flags of the object.
	 */
    void setFlags(int flags);

	/**
	 * Fetches the current flags of an object.
	 * @return The current flags of the object.
	 */
    int getFlags();
}
