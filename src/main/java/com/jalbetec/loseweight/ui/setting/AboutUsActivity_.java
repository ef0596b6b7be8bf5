/*
 * Subclass started in place of AboutUsActivity that binds its two text views and runs init.
 * onCreate makes this activity's notifier current during the parent's onCreate, restores the
 * previous one, then sets the layout. Each setContentView variant fires the notifier, which calls
 * onViewChanged to look up the views and fill them through init. The nested builder makes intents
 * aimed at this subclass and can start them from a context or from either kind of fragment.
 */
package com.jalbetec.loseweight.ui.setting;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of AboutUsActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class AboutUsActivity_ extends AboutUsActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners told about content-view changes; the activity registers itself on it in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept so it can be put back once super.onCreate has run with
        // this one as current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the notifier triggers onViewChanged, so init runs
        // with the views bound.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the views being looked up already exist.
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
        // Both fields are set before init writes the name and version into them.
        appNameText = ((TextView) hasViews.findViewById(R.id.txt_app_name));
        versionText = ((TextView) hasViews.findViewById(R.id.txt_version));
        // Runs on every content-view change, rewriting both labels each time.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the back key is not routed to onBackPressed by the framework, so
        // the first key-down calls it here; the event still goes to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each static entry point returns a builder for this subclass, matching one builder
     * constructor.
     */
    public static AboutUsActivityBuilder intent(Context context) {
        return new AboutUsActivityBuilder(context);
    }

    public static AboutUsActivityBuilder intent(Fragment fragment) {
        return new AboutUsActivityBuilder(fragment);
    }

    public static AboutUsActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AboutUsActivityBuilder(supportFragment);
    }

    public static class AboutUsActivityBuilder extends ActivityIntentBuilder<AboutUsActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public AboutUsActivityBuilder(Context context) {
            super(context, AboutUsActivity_.class);
        }

        public AboutUsActivityBuilder(Fragment fragment) {
            // The context is fragment.getActivity(), so the fragment must be attached.
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragment_ = fragment;
        }

        public AboutUsActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a framework fragment, so the result reaches
            // it. Otherwise the base builder starts the activity from its context.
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
