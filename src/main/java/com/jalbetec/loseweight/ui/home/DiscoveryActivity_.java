/*
 * Starts DiscoveryActivity. onCreate sets activity_discovery, which fires onViewChanged, and that
 * only calls init because this screen binds no fields or clicks. The static intent methods hand
 * out a builder for launching the screen from a Context or from either kind of Fragment.
 */
package com.jalbetec.loseweight.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of DiscoveryActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class DiscoveryActivity_ extends DiscoveryActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier during super.onCreate and restoring it afterwards ties any
        // registrations made there to this activity alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns, so init runs only once the base class is
        // fully created.
        setContentView(R.layout.activity_discovery);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is in place, so calling any of them again reruns
        // init. DiscoveryActivity's container check then keeps a second fragment from being added.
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
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5 the framework does not call onBackPressed itself, so an unrepeated
        // Back press is forwarded to it before the normal key handling.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static DiscoveryActivityBuilder intent(Context context) {
        return new DiscoveryActivityBuilder(context);
    }

    public static DiscoveryActivityBuilder intent(Fragment fragment) {
        return new DiscoveryActivityBuilder(fragment);
    }

    public static DiscoveryActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new DiscoveryActivityBuilder(supportFragment);
    }

    public static class DiscoveryActivityBuilder extends ActivityIntentBuilder<DiscoveryActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public DiscoveryActivityBuilder(Context context) {
            super(context, DiscoveryActivity_.class);
        }

        public DiscoveryActivityBuilder(Fragment fragment) {
            // The Context comes from the fragment's activity. The fragment is remembered only for
            // startForResult.
            super(fragment.getActivity(), DiscoveryActivity_.class);
            fragment_ = fragment;
        }

        public DiscoveryActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DiscoveryActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The choice goes support fragment first, then framework fragment, then a plain
            // context start, so the result lands in whichever fragment built the intent.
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
