package com.shizhefei.mvc;

/**
 * Small working stand-in for shizhefei's MVCHelper (not served): it asks the data source for the
 * first or the next page and hands what it returns to the adapter, replacing the rows on refresh
 * and appending them on load-more. A page that comes back null (to arrive later by another way)
 * or empty leaves the adapter as it is. Subclasses hook the view through onLoadEnd.
 */
public class MVCHelper<DATA> {
    private IDataSource<DATA> dataSource;
    private IDataAdapter<DATA> adapter;
    private boolean loading, destroyed;

    public void setDataSource(IDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
    }

    public IDataSource<DATA> getDataSource() {
        return dataSource;
    }

    public void refresh() {
        load(true);
    }

    public void loadMore() {
        if (dataSource != null && dataSource.hasMore())
            load(false);
        else
            onLoadEnd();
    }

    private void load(boolean isRefresh) {
        if (dataSource == null || loading || destroyed)
            return;
        loading = true;
        try {
            // The source is called on the caller's thread, and the load ends before refresh or
            // loadMore returns, where MVCHelper runs an IDataSource on a background task.
            DATA data = isRefresh ? dataSource.refresh() : dataSource.loadMore();
            if (data != null && adapter != null && !(data instanceof java.util.Collection
                    && ((java.util.Collection<?>) data).isEmpty()))
                adapter.notifyDataChanged(data, isRefresh);
        } catch (Exception e) {
            android.util.Log.w("MVCHelper", "loading failed", e);
        } finally {
            loading = false;
            onLoadEnd();
        }
    }

    /** Called when a load has ended. */
    protected void onLoadEnd() {
    }

    public void destory() {
        destroyed = true;
        dataSource = null;
        adapter = null;
    }
}
