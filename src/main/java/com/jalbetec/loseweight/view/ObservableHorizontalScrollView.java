/*
 * Turns a HorizontalScrollView's scrolling into a single stop event. startScrollerTask records the
 * offset and posts a checker that polls every CHECK_DELAY ms until two readings match, then tells
 * the listener. setInitPosition holds a start offset until the view is laid out; onLayout then
 * scrolls there and starts the same check, so the listener also hears the starting position.
 */
package com.jalbetec.loseweight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A sideways ruler: after startScrollerTask it watches the scroll and, once it has stopped,
 * reports the offset to the listener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /** Hears where a ruler stopped: its view and its scroll offset in pixels. */
    public interface OnScrollStopListener {
        void onScrollChange(View v, int scrollX);
    }

    /**
     * Package-visible so the vertical ruler polls at the same rate.
     */
    static final int CHECK_DELAY = 100;
    private OnScrollStopListener listener;
    private int lastOffset = -1, initPosition = -1;
    /**
     * Compares the current offset with the one read a tick earlier, and a match means scrolling
     * has stopped. Example: start at 300, 100 ms later 420 so it re-posts, next read 420 so it
     * reports 420.
     */
    private final Runnable checker = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastOffset) {
                if (listener != null)
                    listener.onScrollChange(ObservableHorizontalScrollView.this, lastOffset);
            } else {
                lastOffset = getScrollX();
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListner(OnScrollStopListener listener) {
        this.listener = listener;
    }

    /**
     * If the view is not moving, the listener hears the unchanged offset after one tick.
     */
    public void startScrollerTask() {
        lastOffset = getScrollX();
        postDelayed(checker, CHECK_DELAY);
    }

    /** Scrolls to the offset once laid out, and reports it. */
    public void setInitPosition(int px) {
        // Before the first layout the offset is only stored, and onLayout applies it.
        initPosition = px;
        if (isLaidOut())
            applyInitPosition();
    }

    private void applyInitPosition() {
        int px = initPosition;
        // Cleared before scrolling so later layout passes do not jump back here; -1 means nothing
        // is pending.
        initPosition = -1;
        scrollTo(px, 0);
        startScrollerTask();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only offsets of zero or more are applied here, so a negative one set before layout is
        // dropped.
        if (initPosition >= 0)
            applyInitPosition();
    }
}
