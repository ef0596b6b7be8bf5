/*
 * Connects a pull-to-refresh widget to MVCHelper's paged loading: the constructor routes the two
 * pull gestures to refresh and loadMore, and the end-of-load hook stops the widget's spinner.
 */
package com.jalbetec.loseweight.helper;

import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

/**
 * Joins a pull-to-refresh list or grid to MVCHelper: the adapter it is given shows in the list,
 * pulling down loads the first page, pulling up the next one, and the refreshing header or footer
 * closes when the load ends.
 */
public class PullRefreshHelper<T> extends MVCHelper<T> {
    private final PullToRefreshBase<?> refreshView;

    public PullRefreshHelper(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
        // BOTH lets either end be pulled, so both listener callbacks below can fire.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase view) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase view) {
                loadMore();
            }
        });
    }

    @Override
    public void setAdapter(IDataAdapter<T> adapter) {
        super.setAdapter(adapter);
        // Only an AbsListView, a list or grid, paired with a ListAdapter gets the adapter
        // attached; otherwise only MVCHelper holds it.
        if (refreshView.getRefreshableView() instanceof AbsListView && adapter instanceof ListAdapter)
            ((AbsListView) refreshView.getRefreshableView()).setAdapter((ListAdapter) adapter);
    }

    @Override
    protected void onLoadEnd() {
        // Called for refresh and loadMore alike, so one call closes whichever indicator is
        // showing.
        refreshView.onRefreshComplete();
    }
}
