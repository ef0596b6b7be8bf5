package com.jalbetec.loseweight.ui.setting;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of PersonalSettingActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class PersonalSettingActivity_ extends PersonalSettingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_personal_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        headImage = ((ImageView) hasViews.findViewById(R.id.img_head));
        nicknameText = ((TextView) hasViews.findViewById(R.id.txt_nickname));
        genderText = ((TextView) hasViews.findViewById(R.id.txt_gender));
        birthdayText = ((TextView) hasViews.findViewById(R.id.txt_birthday));
        heightText = ((TextView) hasViews.findViewById(R.id.txt_height));
        cityText = ((TextView) hasViews.findViewById(R.id.txt_city));
        professionText = ((TextView) hasViews.findViewById(R.id.txt_profession));
        {
            View view = hasViews.findViewById(R.id.rlayout_nickname);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonalSettingActivity_.this.onRowClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_city);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonalSettingActivity_.this.onRowClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_info);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonalSettingActivity_.this.onRowClick(view);
                    }
                });
            }
        }
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static PersonalSettingActivityBuilder intent(Context context) {
        return new PersonalSettingActivityBuilder(context);
    }

    public static PersonalSettingActivityBuilder intent(Fragment fragment) {
        return new PersonalSettingActivityBuilder(fragment);
    }

    public static PersonalSettingActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonalSettingActivityBuilder(supportFragment);
    }

    public static class PersonalSettingActivityBuilder extends ActivityIntentBuilder<PersonalSettingActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public PersonalSettingActivityBuilder(Context context) {
            super(context, PersonalSettingActivity_.class);
        }

        public PersonalSettingActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), PersonalSettingActivity_.class);
            fragment_ = fragment;
        }

        public PersonalSettingActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalSettingActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
