/*
 * Subclass of SportDetailActivity that is the class actually launched, since its IntentBuilder
 * targets it; it binds the annotated view fields and starts init. In onCreate it registers itself
 * on its own notifier and sets the layout. Each setContentView override then fires onViewChanged,
 * which looks up every view and calls init. Static intent methods return a builder for a Context,
 * a framework Fragment or a support Fragment.
 */
package com.jalbetec.loseweight.ui.achievement.sport;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SportDetailActivity_
    extends SportDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose only listener is this activity.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SportDetailActivity_.IntentBuilder intent(Fragment fragment) {
        return new SportDetailActivity_.IntentBuilder(fragment);
    }

    public static SportDetailActivity_.IntentBuilder intent(Context context) {
        return new SportDetailActivity_.IntentBuilder(context);
    }

    public static SportDetailActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SportDetailActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is swapped in so the registration below lands on it, and the previous
        // notifier is put back afterwards; only then is the layout set, which triggers view
        // binding and init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_sport_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Only below SDK 5 does a first, non-repeated back press go to onBackPressed. The superclass
     * override then finishes on back in any case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Runs on every setContentView call, so replacing the content repeats the lookups and runs
     * init again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        burnedHeatValue = ((TextView) hasViews.findViewById(R.id.txt_burned_heat_value));
        loseWeightValue = ((TextView) hasViews.findViewById(R.id.txt_lose_weight_value));
        mapView = ((MapView) hasViews.findViewById(R.id.map));
        averageSpeedValue = ((TextView) hasViews.findViewById(R.id.txt_average_speed_value));
        durationValue = ((TextView) hasViews.findViewById(R.id.txt_sport_duration_value));
        runResultLayout = ((LinearLayout) hasViews.findViewById(R.id.flayout_run_result));
        distanceValue = ((TextView) hasViews.findViewById(R.id.txt_distance_value));
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SportDetailActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, SportDetailActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, and the fragment is kept so
         * startForResult can route the result to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SportDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SportDetailActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        /**
         * A support fragment is preferred, then a framework fragment; with neither, the builder's
         * context starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
