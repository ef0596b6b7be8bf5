/*
 * Subclass of SetGenderActivity that fills in its fields and views and supplies an intent builder
 * for launching it. During onCreate it swaps in its own view-change notifier, registers itself and
 * reads the "type" extra, then restores the previous notifier before the layout is set. Each
 * setContentView variant then fires the notifier, and onViewChanged binds nextButton and sexGroup,
 * wires the click and calls init. The nested IntentBuilder starts this class from a Context or
 * either Fragment kind, optionally carrying "type".
 */
package com.jalbetec.loseweight.ui.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetGenderActivity_
        extends SetGenderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; it collects the listener registered in setupInjection and is fired
     * from every setContentView override.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "type" key, the field keeps its current value instead of taking
        // getInt's default of 0.
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                this.type = ((int) extras_.getInt("type"));
            }
        }
    }

    private void setupInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has just made that viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    public static SetGenderActivity_.IntentBuilder intent(Fragment fragment) {
        return new SetGenderActivity_.IntentBuilder(fragment);
    }

    public static SetGenderActivity_.IntentBuilder intent(Context context) {
        return new SetGenderActivity_.IntentBuilder(context);
    }

    public static SetGenderActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SetGenderActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration land on this instance's notifier. Restoring the previous one
        // afterwards leaves the shared current notifier as it was for anything created later.
        // Extras are loaded before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        setupInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; it goes through the override below, so onViewChanged runs and
        // binds the views.
        setContentView(R.layout.activity_select_sex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only below SDK 5, and only for the first event of a press rather than a held
                // key, is onBackPressed called here; the event is still passed on to super in
                // every case.
                if (SdkVersionHelper.getSdkInt()<5
                    &&event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nextButton = ((Button) hasViews.findViewById(R.id.btn_next));
        sexGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_sex));
        // findViewById can return null if the layout lacks the id, so the click listener is only
        // attached when the button exists.
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetGenderActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs last, so init sees both views already bound.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent re-reads "type"; as above, it is only overwritten when the new extras
        // contain the key.
        loadExtras();
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SetGenderActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SetGenderActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SetGenderActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SetGenderActivity_.class);
            this.supportFragment = supportFragment;
        }

        public SetGenderActivity_.IntentBuilder type(int type) {
            // Uses the same "type" key that loadExtras reads back.
            return super.extra("type", type);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then the context path,
            // so the result goes to that fragment's onActivityResult.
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
