/*
 * Subclass of LoginRegisterActivity that wires its views and click handling, then starts it.
 * onCreate registers this activity on its own OnViewChangedNotifier while the base onCreate runs,
 * restores the previous notifier and sets the layout. Each setContentView overload notifies, and
 * onViewChanged looks up logoLayout, logoImage and userListView, attaches onEntryClick to the
 * register and login buttons, and calls init. The nested builder makes intents for this class and
 * starts them from a context or a fragment.
 */
package com.jalbetec.loseweight.ui.start;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.widget.HorizontalListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginRegisterActivity_
    extends LoginRegisterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept so it can be restored after registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is current, so the registration goes to this
        // activity's own notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the notification it causes binds the views and runs init only
        // once the base setup is done.
        setContentView(R.layout.activity_login_register);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every overload notifies, so a later setContentView rebinds the views, reattaches the
        // listeners and calls init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first back press (repeat count 0) is sent to onBackPressed; the event
        // then still goes to super.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        logoLayout = (LinearLayout) hasViews.findViewById(R.id.llayout_logo);
        logoImage = (ImageView) hasViews.findViewById(R.id.img_logo);
        // All three views are bound before the click listeners and init, which use them.
        userListView = (HorizontalListView) hasViews.findViewById(R.id.hlv);
        View view = hasViews.findViewById(R.id.btn_register);
        // The lookup is null when the layout lacks the button, and then no listener is set.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both buttons share onEntryClick, which chooses the next screen by the view
                    // id.
                    LoginRegisterActivity_.this.onEntryClick(view);
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.btn_login);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginRegisterActivity_.this.onEntryClick(view);
                }

            }
            );
        }
        // Called last, after every field and listener has been set.
        init();
    }

    public static LoginRegisterActivity_.LoginRegisterActivityIntentBuilder intent(Context context) {
        return new LoginRegisterActivity_.LoginRegisterActivityIntentBuilder(context);
    }

    public static LoginRegisterActivity_.LoginRegisterActivityIntentBuilder intent(Fragment fragment) {
        return new LoginRegisterActivity_.LoginRegisterActivityIntentBuilder(fragment);
    }

    public static LoginRegisterActivity_.LoginRegisterActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginRegisterActivity_.LoginRegisterActivityIntentBuilder(supportFragment);
    }

    public static class LoginRegisterActivityIntentBuilder
        extends ActivityIntentBuilder<LoginRegisterActivity_.LoginRegisterActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoginRegisterActivityIntentBuilder(Context context) {
            super(context, LoginRegisterActivity_.class);
        }

        public LoginRegisterActivityIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            // The support fragment's activity serves as the context, and the fragment is kept for
            // startForResult.
            super(supportFragment.getActivity(), LoginRegisterActivity_.class);
            this.supportFragment = supportFragment;
        }

        public LoginRegisterActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LoginRegisterActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Starts through the support fragment first, then the framework fragment, then the
         * builder's context, so the result goes back to the caller that built the intent.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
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
