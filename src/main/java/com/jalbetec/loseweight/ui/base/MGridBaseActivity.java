/*
 * Base activity for paged grid screens. It acts as the data source for a pull-refresh helper bound
 * to the grid, which calls refresh and loadMore, and both of these delegate to loadPage with the
 * current page. onResume finds the grid, creates the helper once, attaches the adapter once a
 * subclass has set it, and refreshes only while no items are held.
 */
package com.jalbetec.loseweight.ui.base;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.ImageListAdapter;
import com.jalbetec.loseweight.helper.PullRefreshHelper;
import com.jalbetec.loseweight.model.MBaseModel;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.MVCHelper;
import com.selrelio.android.device.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class MGridBaseActivity<T extends MBaseModel> extends MBaseActivity implements IDataSource<List<T>> {

    protected MVCHelper<List<T>> pageLoader;
    protected PullToRefreshGridView gridView;
    protected ImageListAdapter adapter;


    protected int page = 1;
    protected int pageCount = 1;
    protected List<T> items = new ArrayList<T>();

    private boolean adapterAttached = false;


    /**
     * Subclasses override this to fetch one page; the default returns null.
     */
    protected List<T> loadPage(int page) {
        return null;
    }

    @Override
    public boolean hasMore() {
        // pageCount stays 1 unless a subclass sets it, which makes this false from the start; with
        // pageCount 3, more loads are allowed at pages 1 and 2 and stop at page 3.
        return page < pageCount;
    }

    @Override
    public List<T> loadMore() {
        page++;
        return loadPage(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pageLoader != null) {
            pageLoader.destory();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        gridView = (PullToRefreshGridView) findViewById(R.id.gv);
        if (gridView == null) {
            return;
        }

        if (pageLoader == null) {
            pageLoader = new PullRefreshHelper<>(gridView);
            pageLoader.setDataSource(this);
        }

        if (adapter == null) {
            return;
        }

        if (!adapterAttached) {
            pageLoader.setAdapter(adapter);
            adapterAttached = true;
        }

        if (ObjectUtils.isEmpty(items)) {
            pageLoader.refresh();
        }
    }

    @Override
    public List<T> refresh() {
        page = 1;
        return loadPage(page);
    }
}
