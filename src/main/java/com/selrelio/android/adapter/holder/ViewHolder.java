/*
 * Caches findViewById results per row in a SparseArray kept as the row's tag, so later lookups of
 * the same id skip the search.
 */
package com.selrelio.android.adapter.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's views once and keeps them in the row's tag.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		// The row's tag must not be used for anything else; any other object there fails this
		// cast.
		SparseArray<View> views = (SparseArray<View>) row.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(views);
		}
		View view = views.get(id);
		if (view == null) {
			view = row.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
