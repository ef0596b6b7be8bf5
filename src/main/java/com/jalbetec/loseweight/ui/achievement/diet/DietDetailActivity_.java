/*
 * Concrete subclass of DietDetailActivity that binds its views and offers an intent builder.
 * onCreate registers this activity on a private OnViewChangedNotifier, restores the previous
 * notifier, then sets activity_diet_detail as the content view. Each setContentView overload fires
 * the notifier, which reaches onViewChanged. onViewChanged looks up every view by id, attaches the
 * location click handler and runs init. The builder starts this class from a Context, a platform
 * Fragment or a support Fragment, and sends startForResult through whichever fragment it holds so
 * the result returns there.
 */
package com.jalbetec.loseweight.ui.achievement.diet;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DietDetailActivity_ extends DietDetailActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only registration and super.onCreate run under this activity's notifier; later
        // notifications use the field directly and still reach this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerOnViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; because each setContentView overload notifies, any further
        // setContentView call binds the views and runs init again.
        setContentView(R.layout.activity_diet_detail);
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

    public static DietDetailActivityBuilder intent(Context context) {
        return new DietDetailActivityBuilder(context);
    }

    public static DietDetailActivityBuilder intent(Fragment fragment) {
        return new DietDetailActivityBuilder(fragment);
    }

    public static DietDetailActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new DietDetailActivityBuilder(supportFragment);
    }

    private void registerOnViewChangedListener(Bundle state) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        locationText = ((TextView) hasViews.findViewById(R.id.txt_location));
        dateText = ((TextView) hasViews.findViewById(R.id.txt_date));
        picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        typeText = ((TextView) hasViews.findViewById(R.id.txt_type));
        timeText = ((TextView) hasViews.findViewById(R.id.txt_time));
        typeImage = ((ImageView) hasViews.findViewById(R.id.img_type));
        locationLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_location));
        contentText = ((TextView) hasViews.findViewById(R.id.txt_content));
        // Null when the layout lacks the row, and then no click listener is attached.
        if (locationLayout != null) {
            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DietDetailActivity_.this.onLocationClicked(view);
                }
            });
        }
        // Runs last, after every view field is assigned, because bindDiet writes to all of them.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key handling for platforms older than API level 5
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only below SDK 5, and only on a first, non-repeated back press; the key still goes
            // to super afterwards.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class DietDetailActivityBuilder extends ActivityIntentBuilder<DietDetailActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public DietDetailActivityBuilder(Context context) {
            super(context, DietDetailActivity_.class);
        }

        public DietDetailActivityBuilder(Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), DietDetailActivity_.class);
            fragment_ = fragment;
        }

        public DietDetailActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DietDetailActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment, then the plain
            // context; each constructor sets at most one of them.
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
