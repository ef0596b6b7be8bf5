/*
 * Subclass of StartActivity that starts it once its layout is set. onCreate registers this
 * activity on its own OnViewChangedNotifier during the base onCreate, restores the previous
 * notifier and sets activity_entrance. Each setContentView overload then notifies, and
 * onViewChanged only calls init, since StartActivity looks up its splash image itself. The nested
 * builder makes intents aimed at this class and starts them from a context, a framework fragment
 * or a support fragment.
 */
package com.jalbetec.loseweight.ui.start;

import android.app.Fragment;
import android.content.Context;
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

public final class StartActivity_
    extends StartActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept and put back after registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs while onViewChangedNotifier_ is current, so this activity listens on its own
        // notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so the base setup ends before init runs from the
        // notification.
        setContentView(R.layout.activity_entrance);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every overload notifies, so setting the content again runs init again, which restarts
        // the splash animation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, the first back press (repeat count 0) goes to onBackPressed, and the event
        // also goes to super.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No fields to bind here, so init follows straight after the layout is set.
        init();
    }

    public static StartActivity_.StartActivityIntentBuilder intent(Context context) {
        return new StartActivity_.StartActivityIntentBuilder(context);
    }

    public static StartActivity_.StartActivityIntentBuilder intent(Fragment fragment) {
        return new StartActivity_.StartActivityIntentBuilder(fragment);
    }

    public static StartActivity_.StartActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new StartActivity_.StartActivityIntentBuilder(supportFragment);
    }

    public static class StartActivityIntentBuilder
        extends ActivityIntentBuilder<StartActivity_.StartActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public StartActivityIntentBuilder(Context context) {
            super(context, StartActivity_.class);
        }

        public StartActivityIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            // The support fragment's activity is the context, and the fragment is kept so
            // startForResult can use it.
            super(supportFragment.getActivity(), StartActivity_.class);
            this.supportFragment = supportFragment;
        }

        public StartActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), StartActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then the builder's
         * context, so the result returns to the caller that built the intent.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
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
