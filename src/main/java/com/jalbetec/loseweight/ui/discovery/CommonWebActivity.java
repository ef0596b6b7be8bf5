/*
 * Shows a web page from the "url" extra under the "title" extra, in a WebView with JavaScript on.
 * After each page finishes loading and on every resume, it injects a javascript: URL that plays
 * all audio elements, and on pause one that pauses them. The back key and the home button step
 * back through the page history before the activity closes. On KitKat and later, the content is
 * padded down below the status bar and action bar.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.DensityUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_common_webview)
public class CommonWebActivity extends MBaseActivity {

	private String TAG = CommonWebActivity.class.getSimpleName();
	@Extra("url")
	String url;
	@Extra("title")
	String title;
	@ViewById(R.id.webview)
	WebView webView;

	@SuppressLint("JavascriptInterface")
	protected void initWebView() {

		webView.getSettings().setJavaScriptEnabled(true);
		// The "demo" interface object is added only on API 17 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new Object() {

				public void callJavaMethod() {

				}
			}, "demo");
		}
		// The second setWebViewClient call below replaces this client, so only the second client's
		// callbacks run.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, webView.getProgress() + ":" + view.getProgress() + "onPageFinished URL" + url);
				Log.e(TAG, "onPageFinished URL" + url);
				// Starts the page's audio as soon as each page finishes loading.
				view.loadUrl(audioScript("play"));
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(TAG, "onPageStarted URL" + url);
				Log.i(TAG, "onPageStarted view" + view.getUrl());
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "shouldOverrideUrlLoading URL" + url);

				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	@AfterViews
	public void init() {

		titleView.setText(title);
		initWebView();
		webView.loadUrl(url);
	}

	@Override
	public void onAttachedToWindow() {
		// On KitKat and later, the first child of the content view is pushed down by the action
		// bar height plus the status bar height, so the page starts below both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setPadding(0,
					DensityUtil.getActionBarHeight(this) + DensityUtil.getStatusBarHeight(this), 0, 0);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The WebView is released after the base teardown.
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back moves one step back in the web history while there is one; otherwise the default
		// back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home behaves like back: it steps back in the history, or closes the activity when there
		// is none; any other item goes to the base class.
		if (item.getItemId() == android.R.id.home) {
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
		} else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On pause, every audio element on the page is paused.
		webView.loadUrl(audioScript("pause"));
		webView.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The WebView is resumed before the play script is loaded, so the script runs in a live
		// view.
		webView.onResume();
		webView.loadUrl(audioScript("play"));
	}

	/** A script that calls the given method, play or pause, on every audio element of the page. */
	private static String audioScript(String call) {
		// For example, audioScript("pause") builds javascript:(function() { var videos =
		// document.getElementsByTagName('audio'); for(...){videos[i].pause();}})(), which calls
		// pause on each audio element in turn.
		return "javascript:(function() { " + "var videos = document.getElementsByTagName('audio'); "
				+ "for(var i=0;i<videos.length;i++){videos[i]." + call + "();}" + "})()";
	}

}
