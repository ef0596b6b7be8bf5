package com.selrelio.android.app;

import android.app.Application;

/**
 * Application base: subclasses do their start-up in onAppStart, which onCreate calls.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		onAppStart();
	}

	protected void onAppStart() {
	}
}
