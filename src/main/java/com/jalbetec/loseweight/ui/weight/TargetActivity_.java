/*
 * Subclass of TargetActivity that binds its views and clicks and builds the intents that start it.
 * onCreate swaps in this activity's own notifier, registers the activity as its listener, runs the
 * parent onCreate, restores the previous notifier and then sets the layout. Each setContentView
 * override fires the notifier, which calls onViewChanged: it looks up the six views, forwards taps
 * on the button and the goal field to TargetActivity.onClick, and finally calls init.
 * IntentBuilder starts the activity from a Context, a framework fragment or a support fragment.
 */
package com.jalbetec.loseweight.ui.weight;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TargetActivity_ extends TargetActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered during onCreate land here, because this instance is the current
     * notifier at that time.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id, so listeners are attached only to
        // the views that were found.
        unitText = (TextView) hasViews.findViewById(R.id.txt_unit);
        curWeightEdit = (EditText) hasViews.findViewById(R.id.edit_cur_weight);
        toTargetWeightText = (TextView) hasViews.findViewById(R.id.txt_target_weight);
        targetWeightEdit = (EditText) hasViews.findViewById(R.id.edit_target_weight);
        bestWeightText = (TextView) hasViews.findViewById(R.id.txt_best_weight);
        modifyButton = (Button) hasViews.findViewById(R.id.btn_modify);
        if (modifyButton != null) {
            modifyButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    TargetActivity_.this.onClick(view);
                }
            });
        }
        if (targetWeightEdit != null) {
            targetWeightEdit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    TargetActivity_.this.onClick(view);
                }
            });
        }
        // init runs only after every field is assigned, and it runs again on each setContentView
        // call.
        init();
    }

    /**
     * Registers with whichever notifier is current, which is viewNotifier while onCreate runs.
     */
    private void registerViewListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier afterwards leaves registrations made by other activities
        // untouched; setContentView still fires viewNotifier because it uses the field directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_target);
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

    /**
     * Below SDK 5, the first back-key press, not a repeat, is turned into onBackPressed; the event
     * still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The constructor used decides which object startForResult starts the activity from.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, TargetActivity_.class);
        }

        /**
         * The fragment's host activity serves as the Context for the intent.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TargetActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), TargetActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * A support fragment is tried first, then a framework fragment, then the Context, so the
         * result goes back to the fragment that asked for it.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
