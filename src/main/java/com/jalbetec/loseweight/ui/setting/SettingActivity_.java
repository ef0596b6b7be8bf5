/*
 * Subclass of SettingActivity that binds the two switches and wires each action row to
 * onSettingClick once the layout is set, then runs init, and offers builders for intents that open
 * the settings screen. onCreate makes this instance's notifier current while init_ registers the
 * activity on it. It puts the previous notifier back after super.onCreate and only then sets the
 * layout. Setting the layout fires onViewChanged, so pushBox and voiceBox are bound before init
 * reads the stored settings and attaches the switch listener.
 */
package com.jalbetec.loseweight.ui.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this activity as a listener; the setContentView overrides use it to reach
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current so it can be restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore; the override below then calls onViewChanged on this activity.
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SettingActivity_.SettingIntentBuilder intent(Fragment fragment) {
        return new SettingActivity_.SettingIntentBuilder(fragment);
    }

    public static SettingActivity_.SettingIntentBuilder intent(Context context) {
        return new SettingActivity_.SettingIntentBuilder(context);
    }

    public static SettingActivity_.SettingIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingActivity_.SettingIntentBuilder(supportFragment);
    }

    /**
     * Each overload notifies after the content changes. The switches are then rebound, and init
     * runs again to attach the listener to the new views.
     */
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 do not send the back key to onBackPressed, so the first press (repeat
        // count 0) is routed there here. super.onKeyDown still runs.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The switches are bound first. init, which runs at the end, calls setChecked on them, so
        // an id missing from the layout would leave them null there.
        voiceBox = ((CheckBox) hasViews.findViewById(R.id.sb_voice));
        pushBox = ((CheckBox) hasViews.findViewById(R.id.sb_push));
        {
            // Each row block looks up its view and adds a listener only when the view exists.
            // Every listener forwards to onSettingClick, which switches on the view id.
            View view = hasViews.findViewById(R.id.rlayout_personal_info);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            // This row sends a getSecurity request instead of opening a screen directly.
            View view = hasViews.findViewById(R.id.rlayout_pwd_protect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            // The Wechat and QQ rows share the app through ShareSDK, which init has initialised by
            // the time a click can arrive.
            View view = hasViews.findViewById(R.id.rlayout_invite_wx);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_modify_pwd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            // onSettingClick has empty cases for this row and the feedback row, so clicks on them
            // change nothing.
            View view = hasViews.findViewById(R.id.rlayout_sys_notify);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_feedback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_invite_qq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_about_us);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_check_update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        {
            // The logout click opens the login screen and then finishes this screen.
            View view = hasViews.findViewById(R.id.btn_logout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSettingClick(view);
                    }

                }
                );
            }
        }
        // Runs after all bindings, so init sees the switches.
        init();
    }

    /**
     * Intent builder for the settings screen. The fragment forms take the fragment's activity as
     * context and keep the fragment for startForResult.
     */
    public static class SettingIntentBuilder
        extends ActivityIntentBuilder<SettingActivity_.SettingIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SettingIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            this.fragment = fragment;
        }

        public SettingIntentBuilder(Context context) {
            super(context, SettingActivity_.class);
        }

        public SettingIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SettingActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Routes a result request through the support fragment first, then the platform
            // fragment, and otherwise through the builder's context.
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
