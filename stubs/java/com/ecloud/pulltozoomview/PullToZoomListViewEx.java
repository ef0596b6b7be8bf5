package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Small working stand-in for the pull-to-zoom list (not served): a ListView whose first header
 * holds a zoom view under a header view. Pulling down while at the top makes the header taller
 * and reports the pull; letting go restores it and reports the end of the pull. The scroll
 * listener hears every scroll.
 */
public class PullToZoomListViewEx extends ListView implements AbsListView.OnScrollListener {

    public interface OnCustomScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    private final FrameLayout headerContainer;
    private AbsListView.LayoutParams headerParams;
    private PullToZoomBase.OnPullZoomListener pullZoomListener;
    private OnCustomScrollListener scrollListener;
    private float downY = -1;
    private boolean zooming;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        addHeaderView(headerContainer);
        setOnScrollListener(this);
    }

    public void setZoomView(View zoomView) {
        headerContainer.addView(zoomView, 0);
    }

    public void setHeaderView(View headerView) {
        headerContainer.addView(headerView);
    }

    public void addHeadView(View view) {
        addHeaderView(view);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        headerParams = params;
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(params.width, params.height));
    }

    public void setOnPullZoomListener(PullToZoomBase.OnPullZoomListener listener) {
        pullZoomListener = listener;
    }

    public void setOnCustomScrollListener(OnCustomScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() > downY && headerParams != null) {
                    int pulled = (int) (ev.getY() - downY) / 2;
                    zooming = true;
                    headerContainer.getLayoutParams().height = headerParams.height + pulled;
                    headerContainer.requestLayout();
                    if (pullZoomListener != null)
                        pullZoomListener.onPullZooming(-pulled);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    // The header snaps back at once; the library animates it back to its height.
                    headerContainer.getLayoutParams().height = headerParams.height;
                    headerContainer.requestLayout();
                    if (pullZoomListener != null)
                        pullZoomListener.onPullZoomEnd();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
