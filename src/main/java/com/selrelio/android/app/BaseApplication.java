/*
 * Starts the app: onCreate registers a connectivity receiver and then calls the subclass hook
 * onAppStart.
 */
package com.selrelio.android.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selrelio.android.netstate.NetworkStateReceiver;

/**
 * Application base: subclasses do their start-up in onAppStart, which onCreate calls. The
 * connectivity watcher is registered for the life of the app.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Never unregistered here, so the receiver hears connectivity changes for as long as the
		// process runs.
		registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		onAppStart();
	}

	protected void onAppStart() {
	}
}
