/*
 * Reacts to each broadcast it receives by setting the shared connectivity module's state:
 * AIRPLANE_MODE when the device reports airplane mode on, otherwise CONNECTED. The intent's
 * contents are not read, so any broadcast routed here triggers the same check.
 */
package com.cyvotia.app482341.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.tracking.ConnectionState;
import com.cyvotia.app482341.tracking.ConnectivityModule;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.ConnectivityUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityModule net = ServiceRegistry
				.getInstance().getConnectivityModule();
		
		if (ConnectivityUtils.isAirplaneModeOn(context)) {
			ManagerModule.getLogger().debug("Airplane mode on");
			net.setConnectionState(ConnectionState.AIRPLANE_MODE);
		} else {
			net.setConnectionState(ConnectionState.CONNECTED);
		}
	}

}
