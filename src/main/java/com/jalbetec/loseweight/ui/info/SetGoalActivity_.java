/*
 * Subclass of SetGoalActivity that supplies its layout and view binding and offers intent builders
 * for starting it. onCreate makes this instance's OnViewChangedNotifier current, registers the
 * activity with it, runs the parent's onCreate and then restores the earlier notifier. The layout
 * is set after that, and each setContentView overload fires the notifier. That leads to
 * onViewChanged, which looks up the two text views and the weight scroll view and then calls init.
 * The nested IntentBuilder can start the screen for a result from a context, a platform fragment
 * or a support fragment.
 */
package com.jalbetec.loseweight.ui.info;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.view.ObservableHorizontalScrollView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetGoalActivity_
    extends SetGoalActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Per-instance notifier; it receives only the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registration has to happen while this notifier is current, and restoring the previous
     * notifier before setContentView keeps the layout's notification confined to this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_goal);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by hand only below Eclair, and only for the first press of the key. The
        // event is always forwarded to the superclass afterwards.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * Called from onCreate, so this overload starts view binding.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetGoalActivity_.IntentBuilder intent(Context context) {
        return new SetGoalActivity_.IntentBuilder(context);
    }

    public static SetGoalActivity_.IntentBuilder intent(Fragment fragment) {
        return new SetGoalActivity_.IntentBuilder(fragment);
    }

    public static SetGoalActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SetGoalActivity_.IntentBuilder(fragment);
    }

    /**
     * All three views must be bound before init, which reads MApp.me into them and attaches the
     * scroll listeners.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        weightText = ((TextView) hasViews.findViewById(R.id.txt_weight));
        healthWeightText = ((TextView) hasViews.findViewById(R.id.txt_health_weight));
        weightScrollView = ((ObservableHorizontalScrollView) hasViews.findViewById(R.id.weight_scrollview));
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SetGoalActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, SetGoalActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), so the fragment must already be attached
         * to an activity.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SetGoalActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetGoalActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Results are routed to the support fragment first, then the platform fragment, and
         * otherwise to the context-based start.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
