/*
 * A final subclass of BobyModeActivity that finds its views and runs init once the layout is set.
 * onCreate swaps in this instance's OnViewChangedNotifier around super.onCreate, so init_
 * registers the activity as a listener on that notifier. It then sets activity_baby_model. Each
 * setContentView overload notifies onViewChanged, which assigns the six view fields, attaches the
 * click listener and calls init. The nested IntentBuilder starts this subclass from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.jalbetec.loseweight.ui.measure;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BobyModeActivity_
    extends BobyModeActivity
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
        // Setting the layout here triggers onViewChanged. So init runs only after the view fields
        // have been assigned.
        setContentView(R.layout.activity_baby_model);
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
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stepText = ((TextView) hasViews.findViewById(R.id.txt_step));
        desText = ((TextView) hasViews.findViewById(R.id.txt_des));
        babyFeetImage = ((ImageView) hasViews.findViewById(R.id.img_baby_feet));
        bleStateText = ((TextView) hasViews.findViewById(R.id.txt_ble_state));
        currentWeightText = ((TextView) hasViews.findViewById(R.id.txt_current_weight));
        motherFeetImage = ((ImageView) hasViews.findViewById(R.id.img_mother_feet));
        // If the layout has no txt_ble_state view, no click listener is attached.
        if (bleStateText!= null) {
            bleStateText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BobyModeActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs after every field is set, because init and the methods it calls use these views.
        init();
    }

    /**
     * Each overload notifies the listener, so a later setContentView call looks the views up again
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
     * These three factories return a builder for this subclass rather than for BobyModeActivity.
     */
    public static BobyModeActivity_.IntentBuilder intent(Context context) {
        return new BobyModeActivity_.IntentBuilder(context);
    }

    public static BobyModeActivity_.IntentBuilder intent(Fragment fragment) {
        return new BobyModeActivity_.IntentBuilder(fragment);
    }

    public static BobyModeActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new BobyModeActivity_.IntentBuilder(supportFragment);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<BobyModeActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BobyModeActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BobyModeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), BobyModeActivity_.class);
            this.supportFragment = supportFragment;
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
