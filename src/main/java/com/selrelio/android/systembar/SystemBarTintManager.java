/*
 * Lays plain views over the top and bottom edges of the activity's window decor and paints them,
 * so a translucent system bar shows a chosen colour or drawable behind it. Each tint view is made
 * by the first enable call and afterwards only shown or hidden. The colour and resource setters
 * therefore do nothing until the matching enable call has run once.
 */
package com.selrelio.android.systembar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selrelio.android.device.DensityUtil;

/**
 * Colours the area behind a translucent status bar (and navigation bar) with views laid over the
 * window's decor.
 */
public class SystemBarTintManager {
	private final Activity activity;
	/**
	 * Both stay null until their bar is first enabled; after that the same view is reused and
	 * never removed from the decor.
	 */
	private View statusBarView, navigationBarView;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Adds a full-width view of the given height as the decor's last child, so it draws above the
	 * content; the gravity in the FrameLayout params pins it to the top or bottom edge.
	 */
	private View addTintView(int gravity, int height) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View view = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		decor.addView(view);
		return view;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled && statusBarView == null)
			statusBarView = addTintView(Gravity.TOP, DensityUtil.getStatusBarHeight(activity));
		// Disabling before the first enable finds no view and does nothing; otherwise GONE hides
		// the view without dropping it.
		if (statusBarView != null)
			statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		// getIdentifier returns 0 when the platform has no such dimen, and the navigation tint
		// view is then made zero pixels high.
		int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		if (enabled && navigationBarView == null)
			navigationBarView = addTintView(Gravity.BOTTOM, height);
		if (navigationBarView != null)
			navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		if (statusBarView != null)
			statusBarView.setBackgroundResource(res);
	}

	public void setNavigationBarTintResource(int res) {
		if (navigationBarView != null)
			navigationBarView.setBackgroundResource(res);
	}

	/** The colour of both bars. */
	public void setTintColor(int color) {
		// Either bar that has not been enabled yet is skipped, so its colour must be set again
		// after it is enabled.
		if (statusBarView != null)
			statusBarView.setBackgroundColor(color);
		if (navigationBarView != null)
			navigationBarView.setBackgroundColor(color);
	}
}
