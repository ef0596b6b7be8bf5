/*
 * Subclass that performs the launch-extra injection and view wiring for MeasureActivity and offers
 * intent builders targeting itself. onCreate installs this instance's notifier, reads extras
 * before the base onCreate, then sets the layout; every setContentView variant fires
 * onViewChanged, which hooks up btn_cancel and calls init. That order guarantees init sees both
 * the inflated views and the injected user.
 */
package com.jalbetec.loseweight.ui.weight;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeasureActivity_
    extends MeasureActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView triggers it, and it calls back onViewChanged on this
     * activity.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this instance's notifier so the registration made in preInit
        // attaches here; the previous one is restored right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        preInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so init runs once per onCreate, and again
        // on any later setContentView call.
        setContentView(R.layout.activity_measure);
    }

    private void preInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from API level 5, so on older platforms a first back key press
        // is routed to it by hand.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_cancel = hasViews.findViewById(R.id.btn_cancel);
        // A layout without btn_cancel simply gets no click handler.
        if (view_cancel!= null) {
            ((View) view_cancel).setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeasureActivity_.this.onClick(view);
                }

            })
            ;
        }
        // Called after the views are resolved, so init can use titleView and the fragment
        // container.
        init();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacing intent updates user, but init is not run again, so the screen keeps showing
        // the earlier binding.
        injectExtras();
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
        // A missing "user" key leaves the field as it was, possibly null.
        if (extras_ != null && extras_.containsKey("user")) {
            user = ((User) extras_.getSerializable("user"));
        }
    }

    public static MeasureActivity_.MeasureIntentBuilder intent(Context context) {
        return new MeasureActivity_.MeasureIntentBuilder(context);
    }

    public static MeasureActivity_.MeasureIntentBuilder intent(Fragment supportFragment) {
        return new MeasureActivity_.MeasureIntentBuilder(supportFragment);
    }

    public static MeasureActivity_.MeasureIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new MeasureActivity_.MeasureIntentBuilder(fragment);
    }

    public static class MeasureIntentBuilder
        extends ActivityIntentBuilder<MeasureActivity_.MeasureIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public MeasureIntentBuilder(Context context) {
            super(context, MeasureActivity_.class);
        }

        public MeasureIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MeasureActivity_.class);
            this.fragment = fragment;
        }

        public MeasureIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MeasureActivity_.class);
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

        public MeasureActivity_.MeasureIntentBuilder mUser(User mUser) {
            // Writes the same "user" key that injectExtras reads.
            return super.extra("user", mUser);
        }

    }

}
