/*
 * Extends OtherUserInfoActivity so that init runs after its layout is installed and so that it can
 * be started through a typed intent builder. onCreate registers the activity on its own notifier
 * inside a swap of the current notifier, then sets activity_other_user_info. Each setContentView
 * overload notifies afterwards, which reaches onViewChanged and then init; init reads the user
 * extra and adds the profile fragment.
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

public final class OtherUserInfoActivity_ extends OtherUserInfoActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Between the two replaceNotifier calls the instance notifier is current, and that is
        // where init_ registers; putting the previous notifier back keeps the swap local to this
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore, so this call's notification runs init with R.id.fragment already
        // present for the transaction.
        setContentView(R.layout.activity_other_user_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calling super before notifying keeps the order layout first, init second. Any later
        // setContentView call runs init again and, when a user extra is present, replaces the
        // profile fragment again.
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

    public static OtherUserInfoIntentBuilder intent(android.app.Fragment fragment_) {
        return new OtherUserInfoIntentBuilder(fragment_);
    }

    public static OtherUserInfoIntentBuilder intent(Context context) {
        return new OtherUserInfoIntentBuilder(context);
    }

    public static OtherUserInfoIntentBuilder intent(android.support.v4.app.Fragment fragment_) {
        return new OtherUserInfoIntentBuilder(fragment_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair does a first, non-repeated back press go to onBackPressed here;
        // super.onKeyDown runs in every case and supplies the return value.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class OtherUserInfoIntentBuilder
        extends ActivityIntentBuilder<OtherUserInfoIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        /**
         * Takes its context from fragment.getActivity and keeps the fragment for startForResult.
         */
        public OtherUserInfoIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), OtherUserInfoActivity_.class);
            fragment_ = fragment;
        }

        public OtherUserInfoIntentBuilder(Context context) {
            super(context, OtherUserInfoActivity_.class);
        }

        public OtherUserInfoIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherUserInfoActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then the base
            // builder, so a builder made from a fragment returns the result to that fragment
            // rather than to its activity.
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
