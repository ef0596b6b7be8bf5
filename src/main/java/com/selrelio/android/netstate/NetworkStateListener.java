/*
 * Empty connect and disconnect callbacks that subclasses override as needed.
 */
package com.selrelio.android.netstate;

import com.selrelio.android.device.ConnectionStatus;

public class NetworkStateListener {
	public void onConnect(ConnectionStatus.ConnectionInfo info){}

	public void onDisConnect(){}
}
