/*
 * Sets up SportActivity. onCreate sets activity_sport, which makes onViewChanged bind twenty-five
 * view fields, send taps on six views to the shared onClick and call init. saveScreenShot is
 * deferred by one second onto the main thread before the SportActivity version runs. The static
 * intent methods give a builder that launches this class from a Context or either kind of
 * Fragment, routing results back to the fragment that built it.
 */
package com.jalbetec.loseweight.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.widget.SlideToUnlockView;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of SportActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class SportActivity_ extends SportActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * This handler is tied to the main looper, and its only job is the delayed screenshot, so that
     * work always runs on the UI thread.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this instance's notifier fills the shared static slot, and
        // the previous one is restored afterwards so later screens do not report to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what fires onViewChanged, so every view field is null until
        // this point.
        setContentView(R.layout.activity_sport);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant ends by notifying, so whichever is called, the fields are
        // rebound and init runs once more.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field becomes null if its id is absent from activity_sport. A view of an unexpected
        // class fails the cast with ClassCastException.
        mStepValueView = ((TextView) hasViews.findViewById(R.id.step_value));
        mPaceValueView = ((TextView) hasViews.findViewById(R.id.pace_value));
        mDistanceValueView = ((TextView) hasViews.findViewById(R.id.distance_value));
        mSpeedValueView = ((TextView) hasViews.findViewById(R.id.speed_value));
        mCaloriesValueView = ((TextView) hasViews.findViewById(R.id.calories_value));
        mDesiredPaceValueView = ((TextView) hasViews.findViewById(R.id.desired_pace_value));
        resultDistanceText = ((TextView) hasViews.findViewById(R.id.txt_distance_value));
        runLayout = ((FrameLayout) hasViews.findViewById(R.id.flayout_run));
        nearLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_near));
        slider = ((SlideToUnlockView) hasViews.findViewById(R.id.slider));
        beginLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_begin));
        controlLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_control));
        sportDetailLayout = ((FrameLayout) hasViews.findViewById(R.id.flayout_sport_detail));
        fatBurnedText = ((TextView) hasViews.findViewById(R.id.txt_fat_burned_value));
        timeText = ((TextView) hasViews.findViewById(R.id.txt_time_value));
        runImage = ((ImageView) hasViews.findViewById(R.id.img_run));
        walkImage = ((ImageView) hasViews.findViewById(R.id.img_walk));
        rideImage = ((ImageView) hasViews.findViewById(R.id.img_ride));
        runResultLayout = ((LinearLayout) hasViews.findViewById(R.id.flayout_run_result));
        sportTagLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_sport_tag));
        burnedHeatText = ((TextView) hasViews.findViewById(R.id.txt_burned_heat_value));
        averageSpeedText = ((TextView) hasViews.findViewById(R.id.txt_average_speed_value));
        loseWeightText = ((TextView) hasViews.findViewById(R.id.txt_lose_weight_value));
        durationText = ((TextView) hasViews.findViewById(R.id.txt_sport_duration_value));
        tagText = ((TextView) hasViews.findViewById(R.id.txt_tag));
        {
            // The three images img_ride, img_run and img_walk, plus img_cancel, txt_continue and
            // txt_finish, all call the same onClick, which must tell them apart by view. Ids
            // missing from the layout get no listener.
            View view = hasViews.findViewById(R.id.img_ride);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_run);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_walk);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_cancel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_continue);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_finish);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SportActivity_.this.onClick(view);
                    }
                });
            }
        }
        // init runs last, once all twenty-five fields and the six listeners are set.
        init();
    }

    @Override
    public void saveScreenShot(final Bitmap bitmap) {
        // The call returns at once, and the runnable holds the bitmap for 1000 ms before
        // SportActivity's saveScreenShot receives it on the main thread. Several calls within that
        // second each post their own save.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                SportActivity_.super.saveScreenShot(bitmap);
            }
        }, 1000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 onBackPressed is not invoked by the framework, so a non-repeated Back
        // press triggers it here before the key is passed on as usual.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each overload returns a fresh builder aimed at this class.
     */
    public static SportActivityBuilder intent(Context context) {
        return new SportActivityBuilder(context);
    }

    public static SportActivityBuilder intent(Fragment fragment) {
        return new SportActivityBuilder(fragment);
    }

    public static SportActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SportActivityBuilder(supportFragment);
    }

    public static class SportActivityBuilder extends ActivityIntentBuilder<SportActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public SportActivityBuilder(Context context) {
            super(context, SportActivity_.class);
        }

        public SportActivityBuilder(Fragment fragment) {
            // The fragment's activity gives the Context, and the fragment is stored so
            // startForResult can launch through it.
            super(fragment.getActivity(), SportActivity_.class);
            fragment_ = fragment;
        }

        public SportActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SportActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launching through the stored fragment, support fragment first, sends the result to
            // that fragment. Otherwise the base builder starts the activity from its Context.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
