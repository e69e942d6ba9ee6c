package com.cyvotia.app482341.tracking;

/**
 * Connection state held by ConnectivityModule; only these two values exist.
 */
public enum ConnectionState 
{
	/**
	 * Connected; the default state.
	 */
	CONNECTED,
	/**
	 * The device is in airplane mode.
	 */
	AIRPLANE_MODE;
}
