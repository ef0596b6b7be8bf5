/*
 * Extends the nickname screen so that activity_modify_nick is inflated and the edit field is
 * looked up before init reads the incoming name. During onCreate this instance's
 * OnViewChangedNotifier is made current while the parent creates. setContentView then fires
 * onViewChanged, which assigns editContent and calls init. The static intent methods return a
 * builder that opens this class from a Context or either kind of Fragment, and startForResult
 * sends the result to the fragment that built it.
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

public final class ModifyNickActivity_
    extends ModifyNickActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in onCreate; the setContentView overloads notify it once
     * the new content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ModifyNickActivity_.ModifyNickIntentBuilder intent(Fragment fragment) {
        return new ModifyNickActivity_.ModifyNickIntentBuilder(fragment);
    }

    public static ModifyNickActivity_.ModifyNickIntentBuilder intent(Context context) {
        return new ModifyNickActivity_.ModifyNickIntentBuilder(context);
    }

    public static ModifyNickActivity_.ModifyNickIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ModifyNickActivity_.ModifyNickIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener, and any registration inside
        // super.onCreate, target onViewChangedNotifier_; restoring the previous notifier
        // afterwards leaves the shared current one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_modify_nick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 have no framework call to onBackPressed from the back key, so a
        // first, non-repeated press is forwarded here before super handles the event.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editContent = ((EditText) hasViews.findViewById(R.id.edit_content));
        // editContent must be assigned before init, which writes the incoming name into it.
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

    public static class ModifyNickIntentBuilder
        extends ActivityIntentBuilder<ModifyNickActivity_.ModifyNickIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ModifyNickIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ModifyNickActivity_.class);
            this.fragment = fragment;
        }

        public ModifyNickIntentBuilder(Context context) {
            super(context, ModifyNickActivity_.class);
        }

        public ModifyNickIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ModifyNickActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context, so
            // the result returns to whichever caller created this builder.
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
