/*
 * Base for ListView adapters. getView inflates layoutId only when no recycled row is offered and
 * hands the row to the subclass's getChildView, which fills it from dataList. Subclasses call
 * bindClickListener on a row's sub-views so taps reach the listener set with
 * setOnCustomClickListener, and may use imageLoader with options for pictures. The list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.selrelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter base: rows are inflated from layoutId and filled by getChildView, pictures shown
 * with the image loader; clicks on a row's parts go to the listener with the row's position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	protected Context context;
	protected List<T> dataList;
	protected int layoutId;
	protected LayoutInflater layoutInflater;
	protected OnItemClickListener clickListener;
	/**
	 * Shared library singleton; options stays null until a subclass sets it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public BaseListAdapter() {
	}

	public BaseListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public BaseListAdapter(Context context, List<T> dataList, int layoutId) {
		this(context);
		this.dataList = dataList;
		this.layoutId = layoutId;
	}

	/** Reports clicks on the view to the listener, with the row's position. */
	protected void bindClickListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onClick(v, position);
			}
		});
	}

	public void setOnCustomClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	public List<T> getList() {
		return dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Needs an adapter built with a context, because the no-argument constructor leaves
		// layoutInflater null.
		if (convertView == null)
			convertView = layoutInflater.inflate(layoutId, parent, false);
		View view = getChildView(position, convertView, parent);
		// A subclass may return null to mean it filled convertView in place.
		return view == null ? convertView : view;
	}

	public abstract View getChildView(int position, View convertView, ViewGroup parent);
}
