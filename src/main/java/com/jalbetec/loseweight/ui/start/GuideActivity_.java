/*
 * Subclass of GuideActivity that binds its views and starts it through a notifier handshake.
 * onCreate makes its own OnViewChangedNotifier current, registers itself with it, runs the base
 * onCreate, restores the previous notifier and then sets the layout. Each setContentView overload
 * then notifies, which reaches onViewChanged; there circleIndicator and viewPager are looked up
 * and GuideActivity.init runs. The nested builder creates intents aimed at this class and starts
 * them from a context, a framework fragment or a support fragment.
 */
package com.jalbetec.loseweight.ui.start;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.loseweight.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_
    extends GuideActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept so it can be put back once registration is
        // done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while onViewChangedNotifier_ is current, so this activity ends up
        // listening on its own notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the base setup is finished before the views are bound
        // and init runs.
        setContentView(R.layout.activity_guide);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every overload notifies, so calling setContentView again rebinds the views and runs init
        // again.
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
        // On SDK levels below 5, only the first back press (repeat count 0) goes to onBackPressed,
        // not held-key repeats; the event is still passed to super either way.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before init, which uses viewPager and circleIndicator.
        circleIndicator = (CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator);
        viewPager = (ViewPager) hasViews.findViewById(R.id.view_pager);
        init();
    }

    public static GuideActivity_.GuideActivityIntentBuilder intent(Context context) {
        return new GuideActivity_.GuideActivityIntentBuilder(context);
    }

    public static GuideActivity_.GuideActivityIntentBuilder intent(Fragment fragment) {
        return new GuideActivity_.GuideActivityIntentBuilder(fragment);
    }

    public static GuideActivity_.GuideActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new GuideActivity_.GuideActivityIntentBuilder(supportFragment);
    }

    public static class GuideActivityIntentBuilder
        extends ActivityIntentBuilder<GuideActivity_.GuideActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GuideActivityIntentBuilder(Context context) {
            super(context, GuideActivity_.class);
        }

        public GuideActivityIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            // The fragment's activity serves as the context, and the fragment itself is kept for
            // startForResult.
            super(supportFragment.getActivity(), GuideActivity_.class);
            this.supportFragment = supportFragment;
        }

        public GuideActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), GuideActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Starts from the support fragment if one was given, else the framework fragment, else the
         * builder's context, so the result goes back to whichever caller built the intent.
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
