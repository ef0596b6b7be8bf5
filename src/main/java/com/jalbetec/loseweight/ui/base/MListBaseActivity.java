/*
 * Base activity for paged list screens, following the grid version. A pull-refresh helper bound to
 * the list with id lv uses this class as its data source, and refresh and loadMore both go through
 * loadPage. onResume creates the helper once, attaches the adapter once it is set, and refreshes
 * only while items is empty, so a screen that already holds data is not reloaded on return.
 */
package com.jalbetec.loseweight.ui.base;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.ImageListAdapter;
import com.jalbetec.loseweight.helper.PullRefreshHelper;
import com.jalbetec.loseweight.model.MBaseModel;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.MVCHelper;
import com.selrelio.android.device.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class MListBaseActivity<T extends MBaseModel> extends MBaseActivity implements IDataSource<List<T>> {

    protected MVCHelper<List<T>> pageLoader;
    protected PullToRefreshListView listView;
    protected ImageListAdapter adapter;


    protected int page = 1;
    protected int pageCount = 1;
    protected String lastId = "-1";
    protected List<T> items = new ArrayList<T>();

    private boolean adapterAttached = false;


    protected List<T> loadPage(int page) {
        return null;
    }

    @Override
    public boolean hasMore() {
        // Always true, so load-more stays enabled whatever page or pageCount holds; a subclass can
        // override it to stop paging.
        return true;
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

        listView = (PullToRefreshListView) findViewById(R.id.lv);
        if (listView == null) {
            return;
        }

        if (pageLoader == null) {
            pageLoader = new PullRefreshHelper<>(listView);
            pageLoader.setDataSource(this);
        }

        if (adapter == null) {
            return;
        }

        // adapterAttached keeps the adapter from being set again on later resumes.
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
