package com.panxw.android.imageindicator;

/**
 * Stand-in for panxw's carousel player: moves the indicator view to its next page every interval,
 * after the start delay, for the given number of moves.
 */
public class AutoPlayManager {
    private final ImageIndicatorView view;
    private boolean enabled;
    private int times = 2;
    private long startDelay = 3000, interval = 3000;

    public AutoPlayManager(ImageIndicatorView view) {
        this.view = view;
    }

    public void setBroadcastEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBroadCastTimes(int times) {
        this.times = times;
    }

    public void setBroadcastTimeIntevel(long startDelay, long interval) {
        this.startDelay = startDelay;
        this.interval = interval;
    }

    public void loop() {
        if (!enabled)
            return;
        view.postDelayed(new Runnable() {
            private int moves;

            @Override
            public void run() {
                if (!enabled || view.getTotalCount() == 0 || moves++ >= times)
                    return;
                view.setCurrentItem((view.getCurrentIndex() + 1) % view.getTotalCount());
                view.postDelayed(this, interval);
            }
        }, startDelay);
    }
}
