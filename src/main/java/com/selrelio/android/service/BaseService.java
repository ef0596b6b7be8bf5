/*
 * Base service that, in onCreate, builds a RequestManager with itself as both arguments and
 * registers itself on the default EventBus. Subclasses override the empty event handlers and
 * parseJson. postNetwork sends a POST through the shared manager, and onDestroy unregisters from
 * the bus.
 */
package com.selrelio.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.selrelio.android.event.model.AsyncEvent;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.http.NetworkCallback;
import com.selrelio.android.http.RequestManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BaseService extends Service implements NetworkCallback {
	protected RequestManager requestManager;
	protected EventBus eventBus;

	private void initService() {
		requestManager = new RequestManager(this, this);
		requestManager.initSetting();
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initService();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// eventBus is nulled only when it was registered, so the isRegistered check stops
		// unregister from running on an instance that was never registered.
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
			eventBus = null;
		}
	}

	public void onEventAsync(AsyncEvent event) {
	}
	
	public void onEventMainThread(BusEvent event) {
	}

	@Override
	public void parseJson(int type, JSONObject obj, String errorMsg,
			int requestFrom, Object loadingInput) {
		
	}

	@Override
	public void postNetwork(String url, RequestParams params, String requestTag) {
		// Only url, params and tag vary; -1, null and false are passed as fixed values for the
		// remaining loadData arguments.
		requestManager.loadData(url, params, requestTag, -1, null, RequestManager.RequestMethod.Post, false);
	}
}
