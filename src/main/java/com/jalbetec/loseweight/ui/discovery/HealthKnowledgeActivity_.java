/*
 * This subclass is the launched form of HealthKnowledgeActivity. It reads no extras, so it has no
 * extras step or setIntent override. onCreate runs the parent's onCreate with this instance on its
 * own notifier and then sets the layout. Any setContentView notifies that notifier, which reaches
 * onViewChanged, binds listView and calls init. The nested builder starts this subclass from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of HealthKnowledgeActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class HealthKnowledgeActivity_ extends HealthKnowledgeActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; its only listener is this activity, registered in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around the parent's onCreate only, and the previous one is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what eventually runs init, through the notification in setContentView.
        setContentView(R.layout.activity_health_knowledge);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every variant notifies after the content is set, so findViewById in onViewChanged sees
        // the new views.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView is bound before init, because init sets its adapter at once.
        listView = ((ListView) hasViews.findViewById(R.id.lv));
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first back press is routed to onBackPressed, and super still receives the
        // key.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static HealthKnowledgeActivityBuilder intent(Context context) {
        return new HealthKnowledgeActivityBuilder(context);
    }

    public static HealthKnowledgeActivityBuilder intent(Fragment fragment) {
        return new HealthKnowledgeActivityBuilder(fragment);
    }

    public static HealthKnowledgeActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new HealthKnowledgeActivityBuilder(supportFragment);
    }

    public static class HealthKnowledgeActivityBuilder extends ActivityIntentBuilder<HealthKnowledgeActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public HealthKnowledgeActivityBuilder(Context context) {
            super(context, HealthKnowledgeActivity_.class);
        }

        /**
         * The fragment's activity is used as the context, and the fragment is kept so a result
         * returns to it.
         */
        public HealthKnowledgeActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), HealthKnowledgeActivity_.class);
            fragment_ = fragment;
        }

        public HealthKnowledgeActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthKnowledgeActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment wins over a framework fragment. With neither, super starts the
            // intent from the context.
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
