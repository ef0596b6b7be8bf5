/*
 * A final subclass of TouristActivity that reads the "user" extra and finds its views before init
 * runs. onCreate registers the activity with this instance's OnViewChangedNotifier and injects the
 * extras, then calls super.onCreate, restores the previous notifier and sets
 * activity_tourists_model. Setting the layout calls onViewChanged, which wires btn_cancel and
 * calls init, so init already sees the injected user. setIntent injects the extras again. The
 * nested IntentBuilder can carry a "user" extra through mUser.
 */
package com.jalbetec.loseweight.ui.measure;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public final class TouristActivity_
    extends TouristActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active before, so it can be restored right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which is where init runs.
        setContentView(R.layout.activity_tourists_model);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR does a first back press call onBackPressed. The key event is still
        // passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before the layout is set, so user is in place
        // when init builds the fragment's arguments.
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras, or no "user" key, the field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("user")) {
                this.user = ((User) extras_.getSerializable("user"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_btn_cancel = hasViews.findViewById(R.id.btn_cancel);
        // If the layout has no btn_cancel view, no click listener is attached.
        if (view_btn_cancel!= null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TouristActivity_.this.onClick(view);
                }

            }
            );
        }
        init();
    }

    /**
     * Updates user from the new intent but does not call init again, so a fragment that was
     * already added keeps its earlier arguments.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each overload notifies the listener, so a later setContentView call wires the button again
     * and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    /**
     * These three factories return a builder for this subclass rather than for TouristActivity.
     */
    public static TouristActivity_.IntentBuilder intent(Context context) {
        return new TouristActivity_.IntentBuilder(context);
    }

    public static TouristActivity_.IntentBuilder intent(Fragment fragment) {
        return new TouristActivity_.IntentBuilder(fragment);
    }

    public static TouristActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new TouristActivity_.IntentBuilder(supportFragment);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<TouristActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, TouristActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TouristActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), TouristActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Puts the User under "user", the key that injectExtras_ reads, and returns the builder
         * for chaining.
         */
        public TouristActivity_.IntentBuilder mUser(User user) {
            return super.extra("user", user);
        }

        /**
         * A support fragment takes priority, then a platform fragment, and otherwise the builder's
         * Context starts the activity. The result goes back to whoever started it.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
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
