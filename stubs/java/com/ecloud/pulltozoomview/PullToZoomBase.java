package com.ecloud.pulltozoomview;

/** Stand-in for the pull-to-zoom library's listener of a zooming pull (not served). */
public final class PullToZoomBase {
    private PullToZoomBase() {
    }

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }
}
