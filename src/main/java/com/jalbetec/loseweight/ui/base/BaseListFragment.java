package com.jalbetec.loseweight.ui.base;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.adapter.ImageListAdapter;
import com.jalbetec.loseweight.helper.PullRefreshHelper;
import com.jalbetec.loseweight.model.MBaseModel;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.MVCHelper;
import com.selrelio.android.device.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list fragment. Subclasses supply loadPage, and getListView returns the list view.
 */
public abstract class BaseListFragment<T extends MBaseModel> extends BaseFragment implements IDataSource<List<T>> {

    protected MVCHelper<List<T>> pageLoader;

    protected int page = 1;
    protected int pageCount = 1;
    protected List<T> dataList = new ArrayList<T>();
    protected ImageListAdapter adapter;


    /**
     * Receives a 1-based page number. loadMore increments page before calling it.
     */
    protected abstract List<T> loadPage(int page);

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public List<T> loadMore() {
        page++;
        return loadPage(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        pageLoader.destory();
        pageLoader = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after the view is created creates the loader and refreshes only when
        // items is empty. Every later resume refreshes unconditionally from page 1.
        if (pageLoader == null) {
            pageLoader = new PullRefreshHelper<>(getListView());
            pageLoader.setDataSource(this);

            // If adapter is null on the first resume, it is never attached here, because later
            // resumes take the else branch.
            if (adapter != null) {
                pageLoader.setAdapter(adapter);

                if (ObjectUtils.isEmpty(dataList)) {
                    pageLoader.refresh();
                }
            }
        } else {
            pageLoader.refresh();
        }
    }

    // Supplies the pull-to-refresh list that the page loader drives
    protected abstract PullToRefreshListView getListView();

    @Override
    public List<T> refresh() {
        page = 1;
        return loadPage(page);
    }
}
