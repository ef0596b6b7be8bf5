/*
 * Adds a load-more footer row to a list adapter: the state field decides whether getCount reports
 * an extra row, and getView turns the last row into a footer whose spinner and text match that
 * state. A footer is inflated anew each time the last row is drawn and kept in footerView, which
 * setFooterViewLoading and setFooterViewText then change in place, so getView must have drawn a
 * footer before those are called. In grid mode no footer row is counted or built. The data helpers
 * create the list when it is null and refresh after changing it.
 */
package com.jalbetec.loseweight.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Entity;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.device.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class LoadMoreAdapter<T extends Entity> extends BaseListAdapter<T> {
	private LinearLayout footerView;
	protected int loadmoreText = R.string.loading;
	
	@SuppressWarnings("unchecked")
	public void addData(List<T> data) {
		// A null or empty batch is ignored, with no refresh.
		if (!isListEmpty(data)) {
			if (dataList == null) {
				dataList = new ArrayList();
			}
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public void addItem(int location, T t) {
		if (t == null) {
			return;
		}
		// When the list was never created the item is dropped, though a refresh still happens.
		if (dataList != null) {
			dataList.add(location, t);
		}
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	public void addItem(T t) {
		if (t== null) {
			return;
		}
		if (dataList != null) {
			dataList.add(t); 
		} 
		notifyDataSetChanged();
	}
	
	public void clear() {
		if (!isListEmpty(dataList)) {
			dataList.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		if (isGridView)
		{
			return getDataSize();
		}
		else
		{
			// In list mode states 0, 1, 2 and 5 count one footer row after the data: 10 items in
			// state 1 give 11 rows, row 10 being the footer; state 3 reports a single row, and
			// state 4 or any other value counts data rows only.
			switch (getState())
			{
			case 0:
				return getDataSize() + 1;
			case 1:
			case 5:
				return getDataSize() + 1;
			case 2:
				return getDataSize() + 1;
			case 3:
				return 1; 
			case 4:
				return getDataSize();
			default:
			}
		}
		return getDataSize();
	}
	
	@SuppressWarnings("unchecked")
	public List<T> getData() {
		// Creating the list here means callers always get a non-null list they can add to.
		if (dataList == null) {
			dataList = new ArrayList();
		}
		return dataList;
	}
	
	public int getDataSize() {
		return dataList != null ? dataList.size() : 0;
	}

	public View getFooterView() {
		return footerView;
	}

	public int getState() {
		return state;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		// Only the final position gets a footer, and only in list mode for the states that count
		// it, so this row is the extra one added in getCount.
		if (position == getCount() -1 && !isGridView
				&& (getState() == 1 || getState() == 2 || state == 0 || getState() == 5))
		{ 
			footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
			// Subclasses return false from hasFooterBackground to drop the footer's background.
			if (!hasFooterBackground()) {
				footerView.setBackgroundDrawable(null);
			}
			ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
			TextView moreTextView = (TextView) footerView.findViewById(R.id.text);
			switch (getState()) {
				case 1 :
					setFooterViewLoading();
					break;
				case 2 :
					footerView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					moreTextView.setVisibility(View.VISIBLE);
					moreTextView.setText(loadFinishText);
					break;
				case 5 :
					footerView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					moreTextView.setVisibility(View.VISIBLE);
					// For a load error, the message shown depends on whether a network connection
					// is present.
					if (ConnectionStatus.isNetworkConnected(context))
					{
						moreTextView.setText("加载出错了"); 
					}
					else
					{
						moreTextView.setText("没有可用的网络"); 
					}
					break;
				case 0 :
					progressBar.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
					moreTextView.setText(noDataText);
					break;
				default :
					progressBar.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
					moreTextView.setVisibility(View.GONE);
					break;
			}
			return footerView;
		}  
 		if (position < 0) { 
			position = 0;
		} 
		// A new row layout is inflated only when no recycled view is passed in; getChildView then
		// fills it with the item's data.
		View view = getChildView(position, convertView == null ? LayoutInflater.from(context).inflate(layoutId, null) : convertView, parent);
		return view;
	}
	
	protected boolean hasFooterBackground() {
		return true;
	}
	
	public boolean isListEmpty(List<T> list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}
	
	public void removeItem(Object object) {
		if (object == null) return;
		dataList.remove(object);
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	public void setData(List<T> data) {
		// An empty or null list leaves the existing rows untouched instead of clearing them.
		if (!isListEmpty(data)) {
			if (dataList != null) {
				dataList.clear();
			} else {
				dataList = new ArrayList();
			}
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public void setFooterViewLoading() {
		this.setFooterViewLoading("");
	}
	
	public void setFooterViewLoading(String value) {
		ProgressBar progressBar = (ProgressBar) footerView
				.findViewById(R.id.progressbar);
		TextView moreTextView = (TextView) footerView
				.findViewById(R.id.text);
		footerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		moreTextView.setVisibility(View.VISIBLE);
		// An empty value falls back to the loadmoreText resource.
		if(StringUtils.isEmpty(value)) {
			moreTextView.setText(loadmoreText);
		}else{
			moreTextView.setText(value);
		}
	}
	
	public void setFooterViewText(String value) {
		ProgressBar progressBar = (ProgressBar) footerView
				.findViewById(R.id.progressbar);
		TextView moreTextView = (TextView) footerView
				.findViewById(R.id.text);
		footerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		moreTextView.setVisibility(View.VISIBLE);
		moreTextView.setText(value);
	}
	
	public void setIsGridView(boolean isGridView) {
		this.isGridView = isGridView;
	}
	public void setLoadFinishText(int loadFinishText) {
		this.loadFinishText = loadFinishText;
	}
	
	public void setLoadmoreText(int loadmoreText) {
		this.loadmoreText = loadmoreText;
	}
	
	public void setNoDataText(int text) {
		noDataText = text;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	
	/**
	 * The new state shows only after a redraw, since getCount and getView read it when the list
	 * lays out its rows.
	 */
	public void setState(int state) {
		this.state = state;
	}
	protected int screenWidth;
	 
	public LoadMoreAdapter(Context context, List<T> list, int layoutId) {
		super(context, list, layoutId);
	}
	
	protected int loadFinishText = R.string.loading_no_more;
	
	private boolean isGridView = false;
	
	/**
	 * 底部提示文字
	 */
	protected int noDataText = R.string.error_view_no_data;
	/**
	 * 加载状态：0 无数据，1 加载更多，2 没有更多，3 只显示一项，4 不显示底部，5 加载出错
	 */
	protected int state = 4;
}
