/*
 * Extends AddFriendsActivity so that its init runs once the views exist and so that it can be
 * launched through an intent builder. onCreate registers the activity with its own notifier and
 * then sets the activity_add_friends layout. Each setContentView overload forwards to super and
 * then notifies, and the notification calls onViewChanged, which runs init. The static intent
 * methods return a builder targeting this class from a Context, a platform Fragment or a support
 * Fragment.
 */
package com.jalbetec.loseweight.ui.me;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendsActivity_ extends AddFriendsActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with onViewChangedNotifier_ because it is the current notifier during
        // this window, and restoring the previous one leaves the global slot as it was. The layout
        // is set only after that, so its notification reaches the listener just registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_friends);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super has installed the layout means the findViewById calls in init see
        // the new content; each call of any overload runs init again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddFriendsIntentBuilder intent(android.app.Fragment fragment_) {
        return new AddFriendsIntentBuilder(fragment_);
    }

    public static AddFriendsIntentBuilder intent(Context context) {
        return new AddFriendsIntentBuilder(context);
    }

    public static AddFriendsIntentBuilder intent(android.support.v4.app.Fragment fragment_) {
        return new AddFriendsIntentBuilder(fragment_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair, the first press of the back key (repeat count 0) is passed to
        // onBackPressed here; on later versions the test fails. In both cases super.onKeyDown
        // still handles the event and supplies the result.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class AddFriendsIntentBuilder
        extends ActivityIntentBuilder<AddFriendsIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public AddFriendsIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddFriendsActivity_.class);
            fragment_ = fragment;
        }

        public AddFriendsIntentBuilder(Context context) {
            super(context, AddFriendsActivity_.class);
        }

        public AddFriendsIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddFriendsActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * A support fragment is preferred, then a platform fragment, so the result goes to that
         * fragment's onActivityResult. With neither set, as after the Context constructor, the
         * base builder starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
