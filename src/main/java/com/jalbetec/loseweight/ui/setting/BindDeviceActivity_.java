/*
 * Extends the device-binding screen so that its layout is inflated, its view fields are looked up
 * and its two buttons are wired before init runs. onCreate makes this instance's
 * OnViewChangedNotifier current while the parent creates. setContentView then inflates
 * activity_bind_device and fires onViewChanged, which fills the fields and calls init. The static
 * intent methods return a builder that starts this class from a Context, a platform Fragment or a
 * support Fragment, and a result request goes back through whichever fragment built it.
 */
package com.jalbetec.loseweight.ui.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindDeviceActivity_
    extends BindDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; each setContentView overload notifies it, so
     * onViewChanged runs only after the new content exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static BindDeviceActivity_.BindDeviceIntentBuilder intent(Fragment fragment) {
        return new BindDeviceActivity_.BindDeviceIntentBuilder(fragment);
    }

    public static BindDeviceActivity_.BindDeviceIntentBuilder intent(Context context) {
        return new BindDeviceActivity_.BindDeviceIntentBuilder(context);
    }

    public static BindDeviceActivity_.BindDeviceIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new BindDeviceActivity_.BindDeviceIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the old
        // one, so the registration below and any made inside super.onCreate land in
        // onViewChangedNotifier_; the old one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs only after the notifier is restored; the overridden setContentView then triggers
        // onViewChanged, so views are bound and init is called from here.
        setContentView(R.layout.activity_bind_device);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not route the back key to onBackPressed, so the
        // first, non-repeated press is forwarded by hand; the event still goes on to super.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        okButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        deviceList = ((ListView) hasViews.findViewById(R.id.lv));
        resultText = ((TextView) hasViews.findViewById(R.id.txt_result));
        scanButton = ((Button) hasViews.findViewById(R.id.btn_scan));
        // findViewById returns null when the layout lacks the id, so a listener is attached only
        // if the button exists; both buttons go to the same inherited onClick(View).
        if (scanButton!= null) {
            scanButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindDeviceActivity_.this.onClick(view);
                }

            });
        }
        if (okButton!= null) {
            okButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindDeviceActivity_.this.onClick(view);
                }

            });
        }
        // init runs only after all four fields are assigned, so it can use them.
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

    public static class BindDeviceIntentBuilder
        extends ActivityIntentBuilder<BindDeviceActivity_.BindDeviceIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public BindDeviceIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BindDeviceActivity_.class);
            this.fragment = fragment;
        }

        public BindDeviceIntentBuilder(Context context) {
            super(context, BindDeviceActivity_.class);
        }

        public BindDeviceIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), BindDeviceActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Starts through the support fragment first, then the platform fragment, and only
         * otherwise through the context, so onActivityResult reaches the fragment that built the
         * intent.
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
