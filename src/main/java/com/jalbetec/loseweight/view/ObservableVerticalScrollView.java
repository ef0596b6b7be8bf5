/*
 * Does the same stop detection and start-offset handling as the horizontal ruler, but along the y
 * axis. It reads getScrollY, scrolls with scrollTo(0, px) and polls on the horizontal class's
 * CHECK_DELAY, so changing that value changes both rulers.
 */
package com.jalbetec.loseweight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * An upright ruler: like ObservableHorizontalScrollView, and heard by the same listener, which
 * gets its vertical offset.
 */
public class ObservableVerticalScrollView extends ScrollView {
    /**
     * Reuses the horizontal class's listener type; the View it receives is this vertical view, and
     * its scrollX argument carries the vertical offset.
     */
    private ObservableHorizontalScrollView.OnScrollStopListener listener;
    private int lastOffset = -1, initPosition = -1;
    /**
     * Stops re-posting once two readings one tick apart match. For example, readings of 0, 250 and
     * 250 report 250.
     */
    private final Runnable checker = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastOffset) {
                if (listener != null)
                    listener.onScrollChange(ObservableVerticalScrollView.this, lastOffset);
            } else {
                lastOffset = getScrollY();
                postDelayed(this, ObservableHorizontalScrollView.CHECK_DELAY);
            }
        }
    };

    public ObservableVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListner(ObservableHorizontalScrollView.OnScrollStopListener listener) {
        this.listener = listener;
    }

    public void startScrollerTask() {
        lastOffset = getScrollY();
        postDelayed(checker, ObservableHorizontalScrollView.CHECK_DELAY);
    }

    /** Scrolls to the offset once laid out, and reports it. */
    public void setInitPosition(int px) {
        initPosition = px;
        if (isLaidOut())
            applyInitPosition();
    }

    private void applyInitPosition() {
        int px = initPosition;
        initPosition = -1;
        // Reset before scrolling so onLayout, which runs again on later layouts, does not scroll
        // back here.
        scrollTo(0, px);
        startScrollerTask();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (initPosition >= 0)
            applyInitPosition();
    }
}
