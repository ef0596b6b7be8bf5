/*
 * Turns each connectivity broadcast into one post on the default EventBus. The intent's extras are
 * never read; ConnectionStatus is asked for the state at the moment the broadcast arrives.
 */
package com.selrelio.android.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.event.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * Watches the connectivity broadcasts and posts what the network base classes listen for:
 * event 99999990 with the kind of connection, or 99999991 when the connection is gone.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Wifi is checked only once some connection is known, so any connected network that is not
		// wifi is reported as mobile.
		if (ConnectionStatus.isNetworkConnected(context))
			EventBus.getDefault().post(new BusEvent(99999990, ConnectionStatus.isWifiConnected(context)
					? ConnectionStatus.ConnectionInfo.wifi : ConnectionStatus.ConnectionInfo.mobile));
		else
			EventBus.getDefault().post(new BusEvent(99999991));
	}
}
