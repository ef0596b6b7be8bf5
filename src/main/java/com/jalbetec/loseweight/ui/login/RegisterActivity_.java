/*
 * A subclass of RegisterActivity that binds its views, wires its click handlers and supplies
 * Intent builders for launching it. onCreate swaps in this instance's OnViewChangedNotifier,
 * registers with it, runs the superclass setup and restores the previous notifier. It then sets
 * the layout, which fires onViewChanged. That method fills the four view fields, attaches
 * onButtonClick to the register button, the captcha image and the agreement link, and finally
 * calls init. IntentBuilder can start the activity from a Context, a platform Fragment or a
 * support Fragment, and routes startForResult back through whichever fragment it was built from.
 */
package com.jalbetec.loseweight.ui.login;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * A per-instance notifier; it receives the registration in init_ and is fired by every
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static RegisterActivity_.IntentBuilder intent(Fragment fragment) {
        return new RegisterActivity_.IntentBuilder(fragment);
    }

    public static RegisterActivity_.IntentBuilder intent(Context context) {
        return new RegisterActivity_.IntentBuilder(context);
    }

    public static RegisterActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first makes the static registration in init_ land on this instance's notifier.
        // The old notifier comes back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so init, which fetches the first captcha and
        // uses the bound fields, runs only after this point.
        setContentView(R.layout.activity_register);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key by hand only below SDK 5 and only on its first, non-repeated press;
        // the event is still passed on to the superclass.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners after the content is set, so the fields
        // are rebound after any change of content.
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
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned even when a lookup returns null; listeners are attached only to
        // views that exist.
        pwdEdit = ((EditText) hasViews.findViewById(R.id.edit_pwd));
        nameEdit = ((EditText) hasViews.findViewById(R.id.edit_name));
        verifyEdit = ((EditText) hasViews.findViewById(R.id.edit_verify));
        verifyImage = ((ImageView) hasViews.findViewById(R.id.img_verify));
        View view_register = hasViews.findViewById(R.id.btn_register);
        if (view_register!= null) {
            view_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onButtonClick(view);
                }

            });
        }
        // The captcha image is both a bound field and a click target; its field is reused here
        // rather than looked up again.
        if (verifyImage!= null) {
            verifyImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onButtonClick(view);
                }

            });
        }
        View view_protocal = hasViews.findViewById(R.id.txt_protocal);
        if (view_protocal!= null) {
            view_protocal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onButtonClick(view);
                }

            });
        }
        // Runs last, after every field and listener is set.
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder>
    {

        /**
         * At most one of these is set, depending on which constructor ran; both stay null for the
         * Context constructor.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as the Context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), RegisterActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the base builder's context, so
            // the result reaches whichever one started the launch.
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
