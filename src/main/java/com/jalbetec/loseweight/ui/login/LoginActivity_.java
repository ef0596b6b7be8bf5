/*
 * A subclass of LoginActivity that binds its views, wires its click handlers and supplies Intent
 * builders for launching it. In onCreate it installs its own OnViewChangedNotifier and registers
 * with it. The later setContentView call fires onViewChanged, which fills nameEdit and pwdEdit,
 * attaches onButtonClick to the five clickable views, and only then calls init. The static intent
 * methods return an IntentBuilder that remembers which kind of fragment, if any, asked for the
 * launch, so startForResult can route the result back there.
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

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * A per-instance notifier; it receives the listener registration in init_ and is fired by each
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static LoginActivity_.IntentBuilder intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder(fragment);
    }

    public static LoginActivity_.IntentBuilder intent(Context context) {
        return new LoginActivity_.IntentBuilder(context);
    }

    public static LoginActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_, so the static register call there attaches this
        // activity to its own notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, and through it onViewChanged and init.
        // init must not run before this point, because it uses the bound fields.
        setContentView(R.layout.activity_lgoin);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5, and only for the first back-key press without repeat, is
        // onBackPressed called by hand; the key event still goes on to the superclass.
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
        // Each setContentView variant notifies listeners after the content is set, so the bindings
        // follow any change of content.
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
        // The fields are assigned even if a lookup returns null. The click listeners below are
        // attached only to views that were found.
        pwdEdit = ((EditText) hasViews.findViewById(R.id.edit_pwd));
        nameEdit = ((EditText) hasViews.findViewById(R.id.edit_name));
        View view_sina = hasViews.findViewById(R.id.btn_sina);
        if (view_sina!= null) {
            view_sina.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each listener just forwards to onButtonClick, which picks the action by view
                    // id.
                    LoginActivity_.this.onButtonClick(view);
                }

            });
        }
        View view_qq = hasViews.findViewById(R.id.btn_qq);
        if (view_qq!= null) {
            view_qq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onButtonClick(view);
                }

            });
        }
        View view_wx = hasViews.findViewById(R.id.btn_wx);
        if (view_wx!= null) {
            view_wx.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onButtonClick(view);
                }

            });
        }
        View view_login = hasViews.findViewById(R.id.btn_login);
        if (view_login!= null) {
            view_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onButtonClick(view);
                }

            });
        }
        View view_tip = hasViews.findViewById(R.id.txt_login_tip);
        if (view_tip!= null) {
            view_tip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onButtonClick(view);
                }

            });
        }
        // Called last, so all fields and listeners are in place when init runs.
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder>
    {

        /**
         * At most one of these is set, depending on which constructor ran; both stay null for the
         * Context constructor.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the Context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, so the result goes to
            // whichever one started the launch. With neither, the base builder starts it from the
            // context.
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
