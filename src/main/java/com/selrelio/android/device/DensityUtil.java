/*
 * Pixel helpers: dp and px conversion by display density, screen and bar sizes, view sizes that
 * work before layout by measuring with no limits, snapshots of a view into a bitmap, and sizing a
 * GridView to hold all its rows.
 */
package com.selrelio.android.device;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DensityUtil {

	public static float dip2px(Context context, float dip) {
		// Adds 0.5 so that a caller's cast to int rounds to nearest: 11 dp at density 1.5 gives
		// 16.5 + 0.5 = 17.0, which casts to 17.
		return dip * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static float px2dip(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension by name; returns 0 when no such
		// resource is found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getActionBarHeight(Context context) {
		// Reads the theme's actionBarSize; returns 0 when the theme does not set it.
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		int height = a.getDimensionPixelSize(0, 0);
		a.recycle();
		return height;
	}

	private static void measure(View view) {
		// Measures only views that are not yet laid out, asking for their natural size with no
		// limits; laid-out views keep their real size.
		if (view.getWidth() == 0)
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	public static int getViewWidth(View view) {
		measure(view);
		return view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
	}

	public static int getViewHeight(View view) {
		measure(view);
		return view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
	}

	/** Draws the view, laid out as it is on screen, into a new bitmap. */
	public static Bitmap captureView(View view) {
		int width = getViewWidth(view), height = getViewHeight(view);
		// An unlaid view is given bounds at its measured size so draw has an area to paint. The
		// bitmap is at least 1x1, since createBitmap rejects zero sizes.
		if (view.getWidth() == 0)
			view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Makes a grid inside a scrolling parent as tall as all its rows. */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		// Measures only the first item of each row, so every row counts as that item's height: 7
		// items in 3 columns measure items 0, 3 and 6. numColumns must be at least 1.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// A grid with no layout params yet gets new list params matching its parent's width.
		if (params == null)
			params = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.height = height;
		gridView.setLayoutParams(params);
	}
}
