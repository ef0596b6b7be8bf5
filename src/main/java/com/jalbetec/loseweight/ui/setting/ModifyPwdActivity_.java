/*
 * Extends the password screen so that activity_modify_pwd is inflated and its three edit fields
 * and divider are looked up before init decides the mode. onCreate makes this instance's
 * OnViewChangedNotifier current while the parent creates, then restores the previous one.
 * setContentView then fires onViewChanged, which binds the fields and calls init. The intent
 * methods return a builder that opens this class from a Context or either kind of Fragment, and
 * startForResult goes through the fragment when there is one.
 */
package com.jalbetec.loseweight.ui.setting;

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

public final class ModifyPwdActivity_
    extends ModifyPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in onCreate; every setContentView overload notifies it
     * after the parent has set the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ModifyPwdActivity_.ModifyPwdIntentBuilder intent(Fragment fragment) {
        return new ModifyPwdActivity_.ModifyPwdIntentBuilder(fragment);
    }

    public static ModifyPwdActivity_.ModifyPwdIntentBuilder intent(Context context) {
        return new ModifyPwdActivity_.ModifyPwdIntentBuilder(context);
    }

    public static ModifyPwdActivity_.ModifyPwdIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ModifyPwdActivity_.ModifyPwdIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering while this notifier is current ties this activity's onViewChanged to it;
        // putting the previous notifier back keeps the shared static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; the override below then binds the views and runs init.
        setContentView(R.layout.activity_modify_pwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the back key does not reach onBackPressed on its own, so the first press
        // without repeat is forwarded, and super still gets the event.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkPwdEdit = ((EditText) hasViews.findViewById(R.id.edit_check_pwd));
        oldPwdEdit = ((EditText) hasViews.findViewById(R.id.edit_old_pwd));
        pwdEdit = ((EditText) hasViews.findViewById(R.id.edit_pwd));
        // divider and oldPwdEdit must be set before init, which hides them in reset mode.
        divider = hasViews.findViewById(R.id.view_divider);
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

    public static class ModifyPwdIntentBuilder
        extends ActivityIntentBuilder<ModifyPwdActivity_.ModifyPwdIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ModifyPwdIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ModifyPwdActivity_.class);
            this.fragment = fragment;
        }

        public ModifyPwdIntentBuilder(Context context) {
            super(context, ModifyPwdActivity_.class);
        }

        public ModifyPwdIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ModifyPwdActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then the context, so the
            // result comes back to the builder's creator.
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
