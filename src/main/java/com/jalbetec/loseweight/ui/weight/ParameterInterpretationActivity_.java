/*
 * Subclass that injects the user, weight and index launch extras into
 * ParameterInterpretationActivity, resolves its pager and indicator views, and provides intent
 * builders targeting itself. onCreate installs this instance's notifier and reads extras before
 * the base onCreate, then sets the layout; each setContentView variant fires onViewChanged, which
 * assigns viewPager and circleIndicator and only then calls init. That order matters because
 * buildInterpretations uses both views and the injected weight and index.
 */
package com.jalbetec.loseweight.ui.weight;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParameterInterpretationActivity_
    extends ParameterInterpretationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView triggers it, and it calls back onViewChanged here.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the registration in preInit attach to this instance's notifier; the previous
        // notifier is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        preInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, which builds all pages; calling setContentView again would rebuild
        // them.
        setContentView(R.layout.activity_parameter_interpretation);
    }

    private void preInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from API level 5, so on older platforms a first back key press
        // is routed to it explicitly.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views must be assigned before init, since buildInterpretations sets the adapter on
        // viewPager and binds circleIndicator to it.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
        circleIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator));
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras for a replacing intent, but the pages already built are not rebuilt.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is read independently; any missing key keeps the field's current value, so
        // index stays 0 and weight stays null when they are omitted.
        if (extras_!= null) {
            if (extras_.containsKey("user")) {
                user = ((User) extras_.getSerializable("user"));
            }
            if (extras_.containsKey("index")) {
                index = extras_.getInt("index");
            }
            if (extras_.containsKey("weight")) {
                weight = ((Weight) extras_.getSerializable("weight"));
            }
        }
    }

    public static ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder intent(Context context) {
        return new ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder(context);
    }

    public static ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder intent(Fragment supportFragment) {
        return new ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder(supportFragment);
    }

    public static ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder(fragment);
    }

    public static class ParameterInterpretationIntentBuilder
        extends ActivityIntentBuilder<ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ParameterInterpretationIntentBuilder(Context context) {
            super(context, ParameterInterpretationActivity_.class);
        }

        public ParameterInterpretationIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ParameterInterpretationActivity_.class);
            this.fragment = fragment;
        }

        public ParameterInterpretationIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ParameterInterpretationActivity_.class);
            supportFragment = fragment;
        }

        /**
         * When built from a fragment, the result goes to that fragment's onActivityResult rather
         * than the host activity's.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            }  else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                }  else {
                    super.startForResult(requestCode);
                }
            }
        }

        public ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder mCurIndex(int mCurIndex) {
            // Stored under "index", the key injectExtras reads for the opening page.
            return super.extra("index", mCurIndex);
        }

        public ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder mUser(User mUser) {
            // Stored under "user", needed whenever the weight record has zero height or age.
            return super.extra("user", mUser);
        }

        public ParameterInterpretationActivity_.ParameterInterpretationIntentBuilder mWeight(Weight mWeight) {
            // Stored under "weight"; leaving it out produces pages with only icon, title and
            // description.
            return super.extra("weight", mWeight);
        }

    }

}
