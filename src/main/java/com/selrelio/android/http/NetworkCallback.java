/*
 * Receives the JSON from RequestManager.loadData for requests sent without a callback, on both
 * success and failure. The what and userTag values come back exactly as they were passed in.
 */
package com.selrelio.android.http;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the replies of a RequestManager's requests that carry no RequestCallback.
 */
public interface NetworkCallback {

	/**
	 * @param statusCode the HTTP status, -1 when the server could not be reached
	 * @param json the reply; on failure {"code":-1,"msg":...} unless the server sent a body
	 * @param tag the tag the request was sent with
	 */
	void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag)
			throws JSONException;

	void postNetwork(String url, RequestParams params, String tag);
}
