/*
 * Each loadData call makes its own response handler that remembers the request's tag, what and
 * userTag. Success goes to deliver; every failure goes to fail, which builds a JSON body when the
 * server sent none. A request sent with viaCallback uses the RequestCallback set before it;
 * otherwise the shared NetworkCallback gets the reply through parseJson.
 */
package com.selrelio.android.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the app's HTTP requests with android-async-http and hands each JSON reply, on the main
 * thread, to the RequestCallback set for it or else to the NetworkCallback.
 */
public class RequestManager {

	public enum RequestMethod {
		Post, Get
	}

	private static final String TAG = "RequestManager";
	private final Context context;
	private final NetworkCallback networkCallback;
	private final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * One slot shared by all requests; loadData reads it at the moment a request is sent.
	 */
	private RequestCallback dataCallBack;

	public RequestManager(Context context, NetworkCallback networkCallback) {
		this.context = context;
		this.networkCallback = networkCallback;
	}

	public void initSetting() {
		// A 20 second timeout, then at most one retry after a 1 second pause.
		client.setTimeout(20 * 1000);
		client.setMaxRetriesAndTimeout(1, 1000);
	}

	/** The callback for the next request sent with viaCallback. */
	public void setDataCallBack(RequestCallback callback) {
		this.dataCallBack = callback;
	}

	public void loadData(String url, RequestParams params, final String tag, final int what,
			final Object userTag, RequestMethod method, boolean viaCallback) {
		// Captured now, so setting another callback later does not redirect this request. With
		// viaCallback set but no callback stored, the reply goes to networkCallback.
		final RequestCallback callback = viaCallback ? dataCallBack : null;
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				deliver(statusCode, response, tag, what, userTag, callback, true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				fail(statusCode, errorResponse, throwable, tag, what, userTag, callback);
			}

			// Non-JSON and array error bodies are dropped, and fail builds the {code:-1,msg} body
			// in their place.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				fail(statusCode, null, throwable, tag, what, userTag, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					org.json.JSONArray errorResponse) {
				fail(statusCode, null, throwable, tag, what, userTag, callback);
			}
		};
		// Only Get sends a GET; any other value, null included, sends a POST.
		if (method == RequestMethod.Get)
			client.get(context, url, params, handler);
		else
			client.post(context, url, params, handler);
	}

	private void fail(int statusCode, JSONObject response, Throwable throwable, String tag,
			int what, Object userTag, RequestCallback callback) {
		// Empty when there is no throwable; a throwable with no message gives the text "null".
		String message = throwable == null ? "" : String.valueOf(throwable.getMessage());
		Log.w(TAG, tag + " failed: " + statusCode + " " + message);
		// Guarantees a body, so both callbacks can read code and msg on failure.
		if (response == null) {
			response = new JSONObject();
			try {
				response.put("code", -1);
				response.put("msg", message);
			} catch (JSONException e) {
			}
		}
		// A RequestCallback hears only the message and body. The NetworkCallback also gets a
		// status, where 0 (no reply from a server) becomes -1.
		if (callback != null)
			callback.onFailure(message, response);
		else
			deliver(statusCode == 0 ? -1 : statusCode, response, tag, what, userTag, null, false);
	}

	private void deliver(int statusCode, JSONObject response, String tag, int what,
			Object userTag, RequestCallback callback, boolean success) {
		// A JSONException from either callback is logged with the reply and swallowed, so one
		// malformed reply does not escape the response handler.
		try {
			if (callback != null)
				callback.onSuccess(statusCode, response, tag, userTag);
			else if (networkCallback != null)
				networkCallback.parseJson(statusCode, response, tag, what, userTag);
		} catch (JSONException e) {
			Log.w(TAG, tag + ": unexpected reply " + response, e);
		}
	}
}
