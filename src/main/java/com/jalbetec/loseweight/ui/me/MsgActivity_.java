/*
 * Extends MsgActivity with view-ready wiring and intent builders. onCreate registers the activity
 * as a listener on a per-instance notifier, restores the global notifier and then sets
 * activity_common_fragment. Each setContentView overload calls super first and then notifies,
 * which makes onViewChanged run init, so the fragment transaction happens once the container view
 * exists. The static intent methods start from a Context or from either kind of Fragment.
 */
package com.jalbetec.loseweight.ui.me;

import android.content.Context;
import android.os.Build;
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

public final class MsgActivity_ extends MsgActivity implements HasViews, OnViewChangedListener {

    /**
     * Private to this instance, so only this activity's registration receives its notifications.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is current; otherwise the registration would
        // land on another notifier, and these setContentView overrides would not reach init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_common_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after super returns, so a layout set by any route triggers init,
        // and a second call triggers it again and commits another fragment replacement.
        super.setContentView(layoutResID);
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

    public static MsgIntentBuilder intent(android.app.Fragment fragment_) {
        return new MsgIntentBuilder(fragment_);
    }

    public static MsgIntentBuilder intent(Context context) {
        return new MsgIntentBuilder(context);
    }

    public static MsgIntentBuilder intent(android.support.v4.app.Fragment fragment_) {
        return new MsgIntentBuilder(fragment_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On versions older than Eclair, a first back press is forwarded to onBackPressed; the
        // event then still goes to super.onKeyDown, whose value is returned.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class MsgIntentBuilder
        extends ActivityIntentBuilder<MsgIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public MsgIntentBuilder(android.app.Fragment fragment) {
            // The context comes from the fragment's activity, while the fragment itself is kept so
            // that startForResult can launch from it.
            super(fragment.getActivity(), MsgActivity_.class);
            fragment_ = fragment;
        }

        public MsgIntentBuilder(Context context) {
            super(context, MsgActivity_.class);
        }

        public MsgIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MsgActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launching from the stored fragment lets that fragment receive the result. The
            // support fragment is checked first, and only a builder made from a Context falls
            // through to super.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
