/*
 * Extends the device screen so that activity_my_device is inflated, its two text views are looked
 * up and three clickable views are wired before init sets the title. During onCreate this
 * instance's OnViewChangedNotifier is made current while the parent creates, and is then restored.
 * setContentView then fires onViewChanged, which binds the fields, attaches the listeners and
 * calls init. The static intent methods return a builder that starts this class from a Context or
 * either kind of Fragment.
 */
package com.jalbetec.loseweight.ui.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyDeviceActivity_
    extends MyDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in onCreate; each setContentView overload notifies it once
     * content is set, so onViewChanged sees the new views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static MyDeviceActivity_.MyDeviceIntentBuilder intent(Fragment fragment) {
        return new MyDeviceActivity_.MyDeviceIntentBuilder(fragment);
    }

    public static MyDeviceActivity_.MyDeviceIntentBuilder intent(Context context) {
        return new MyDeviceActivity_.MyDeviceIntentBuilder(context);
    }

    public static MyDeviceActivity_.MyDeviceIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new MyDeviceActivity_.MyDeviceIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ current before super.onCreate means this registration and
        // any from the parent go into it; the previous notifier is restored straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflates only after the restore; the overridden setContentView then binds the views and
        // calls init.
        setContentView(R.layout.activity_my_device);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not turn the back key into onBackPressed, so the
        // first press without repeats is passed on by hand; super still receives it.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stateView = ((TextView) hasViews.findViewById(R.id.txt_state));
        nameView = ((TextView) hasViews.findViewById(R.id.txt_name));
        // Each clickable view gets a listener only if it is present in the layout; all three call
        // onViewClicked, which switches on the view id to pick the target.
        View view_rlayout_device = hasViews.findViewById(R.id.rlayout_device);
        if (view_rlayout_device!= null) {
            view_rlayout_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDeviceActivity_.this.onViewClicked(view);
                }

            });
        }
        View view_txt_tip = hasViews.findViewById(R.id.txt_tip);
        if (view_txt_tip!= null) {
            view_txt_tip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDeviceActivity_.this.onViewClicked(view);
                }

            });
        }
        View view_txt_faq = hasViews.findViewById(R.id.txt_faq);
        if (view_txt_faq!= null) {
            view_txt_faq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyDeviceActivity_.this.onViewClicked(view);
                }

            });
        }
        // init runs only after the fields and listeners are in place.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class MyDeviceIntentBuilder
        extends ActivityIntentBuilder<MyDeviceActivity_.MyDeviceIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Takes the context from the fragment's host activity, which is null if the fragment is
         * not attached.
         */
        public MyDeviceIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MyDeviceActivity_.class);
            this.fragment = fragment;
        }

        public MyDeviceIntentBuilder(Context context) {
            super(context, MyDeviceActivity_.class);
        }

        public MyDeviceIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), MyDeviceActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then the context, so the
            // result goes to the onActivityResult of whichever created the builder.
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
