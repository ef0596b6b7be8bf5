/*
 * onSuccess gets the server's JSON. onFailure gets the error text and a body, which RequestManager
 * never passes as null.
 */
package com.selrelio.android.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the reply of one request sent through RequestManager with a callback.
 */
public interface RequestCallback {

	void onSuccess(int statusCode, JSONObject response, String tag, Object userTag) throws JSONException;

	void onFailure(String message, JSONObject response);
}
