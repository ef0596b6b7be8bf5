/*
 * Sets up ForgetPwdActivity. onCreate makes this class's notifier current while super.onCreate
 * runs, and setting the layout then fires it, which binds the answer field and calls init. No
 * extras are injected here, because init reads "account" directly from the intent.
 * ForgetPwdIntentBuilder starts the screen from a context or a fragment, and the account is added
 * through the builder's general extra method.
 */
package com.jalbetec.loseweight.ui.login;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPwdActivity_ extends ForgetPwdActivity
	implements HasViews, OnViewChangedListener
{

    /**
     * Fires onViewChanged whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ForgetPwdActivity_.ForgetPwdIntentBuilder intent(Context context) {
        return new ForgetPwdActivity_.ForgetPwdIntentBuilder(context);
    }

    public static ForgetPwdActivity_.ForgetPwdIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ForgetPwdActivity_.ForgetPwdIntentBuilder(supportFragment);
    }

    public static ForgetPwdActivity_.ForgetPwdIntentBuilder intent(Fragment fragment) {
        return new ForgetPwdActivity_.ForgetPwdIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this activity's listener
        // is registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so init runs only after answerEdit is bound.
        setContentView(R.layout.activity_forget_pwd);
    }

    private void init_(Bundle savedInstanceState) {
        // Only the listener is registered; this screen has no injected extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the field is bound whichever form is used.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is turned into onBackPressed here.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before init, which writes the pre-filled account into it.
        answerEdit = ((EditText) hasViews.findViewById(R.id.edit_answer));
        init();
    }

    public
    static
    class ForgetPwdIntentBuilder
        extends ActivityIntentBuilder<ForgetPwdActivity_.ForgetPwdIntentBuilder>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ForgetPwdIntentBuilder(Context context) {
            super(context, ForgetPwdActivity_.class);
        }

        public ForgetPwdIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ForgetPwdActivity_.class);
            this.fragment = fragment;
        }

        public ForgetPwdIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPwdActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through a fragment delivers the result to that fragment; otherwise the
            // builder starts the screen from its context.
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
