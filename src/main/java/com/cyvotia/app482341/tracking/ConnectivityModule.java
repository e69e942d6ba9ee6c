/*
 * Holds a connection state that begins as CONNECTED, is set at start to AIRPLANE_MODE or CONNECTED
 * depending on the airplane-mode setting, and can be overwritten at any time through
 * setConnectionState.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.util.ConnectivityUtils;

public final class ConnectivityModule extends Module {

	private ConnectionState connectionState = ConnectionState.CONNECTED;
	
	@Override
	protected final synchronized boolean initialize(Context c) {
		 if(ConnectivityUtils.isAirplaneModeOn(c))
		 {
			 connectionState = ConnectionState.AIRPLANE_MODE;
		 }
		 else
		 {
			 connectionState = ConnectionState.CONNECTED;
		 }
		return true;
	}

	public final ConnectionState getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(ConnectionState connectionState) {
		this.connectionState = connectionState;
	}
}
