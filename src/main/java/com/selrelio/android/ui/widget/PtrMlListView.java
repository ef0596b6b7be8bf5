/*
 * Adds a hidden text header as row 0 and listens to its own scrolling. A press made while the top
 * is shown, followed by a release further down, starts a refresh; scrolling to the end starts a
 * load. The refreshing and loading flags are set here and cleared only by onRefreshComplete and
 * onLoadMoreComplete. The caller must call those when its work ends, or neither action fires
 * again; a load also waits while a refresh runs.
 */
package com.selrelio.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more: pulling down past the top while at the first
 * row asks the refresh listener, reaching the last row asks the load listener (when auto
 * load-more is on); each waits for its complete call before it asks again. The custom scroll
 * listener hears every scroll.
 */
public class PtrMlListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoadMore();
	}

	public interface OnCustomScrollListener {
		void onCustomScrollStateChanged(AbsListView view, int scrollState);

		void onCustomScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * Pixels the finger must travel down between press and release: a release 150 px lower starts
	 * a refresh, exactly 120 px does not.
	 */
	private static final int PULL_DISTANCE = 120;
	private final TextView header;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private OnCustomScrollListener customScrollListener;
	private boolean autoLoadMore, refreshing, loading;
	/**
	 * Y of the press when it began with position 0 visible, else -1, which marks that no pull is
	 * under way.
	 */
	private float downY = -1;

	public PtrMlListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setVisibility(View.GONE);
		header.setPadding(0, 24, 0, 24);
		header.setGravity(android.view.Gravity.CENTER);
		// Added before any app header, so it is always position 0, and not selectable.
		addHeaderView(header, null, false);
		// The list is its own scroll listener; other code gets scroll events through
		// setOnCustomScrollListener, to which both scroll callbacks forward.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void setOnCustomScrollListener(OnCustomScrollListener listener) {
		customScrollListener = listener;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setShowPullImage(boolean show) {
	}

	public void setShowPullTime(boolean show) {
	}

	/** True while the first header added by the app (after the refresh header) is on screen. */
	public boolean isHeadViewVisibleToUser() {
		return getFirstVisiblePosition() <= 1;
	}

	/**
	 * Without this call startRefresh returns early on every later pull.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	/**
	 * Without this call onScroll never asks for more again.
	 */
	public void onLoadMoreComplete() {
		loading = false;
	}

	private void startRefresh() {
		// A pull during a refresh, or with no listener set, does nothing and shows no header.
		if (refreshing || refreshListener == null)
			return;
		refreshing = true;
		header.setText("…");
		header.setVisibility(View.VISIBLE);
		refreshListener.onRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press counts as a pull start only when the refresh header is the first visible
				// position; otherwise -1 turns the release into a plain scroll.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				// downY is reset whether or not a refresh starts, so each gesture is judged on its
				// own press.
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE)
					startRefresh();
				downY = -1;
				break;
		}
		// Every event still goes to ListView, so normal scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (customScrollListener != null)
			customScrollListener.onCustomScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (customScrollListener != null)
			customScrollListener.onCustomScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// totalItemCount includes headers, so a list holding only headers never loads. Example: 2
		// headers and 20 rows give 22; first visible 16 with 6 shown reaches 22 and loads once,
		// then waits for onLoadMoreComplete.
		if (autoLoadMore && !loading && !refreshing && loadListener != null && totalItemCount > getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			loadListener.onLoadMore();
		}
	}
}
