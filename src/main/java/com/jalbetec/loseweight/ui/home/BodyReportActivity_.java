/*
 * Drives BodyReportActivity's startup. onCreate copies the "weight" and "user" extras into the
 * inherited fields and then sets activity_body_report. Setting that layout makes onViewChanged
 * look up fourteen views, attach the shared onClick to three buttons and call init. The extras are
 * read before super.onCreate, and init runs only after every view field is assigned, so the base
 * class's onCreate and init both see filled fields. The nested builder makes the Intent that
 * starts this class and, for results, launches it through the calling fragment when one built it.
 */
package com.jalbetec.loseweight.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.selrelio.android.ui.widget.GridViewForScrollView;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of BodyReportActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class BodyReportActivity_ extends BodyReportActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier sits in a shared static slot. This instance's notifier is swapped in for
        // the length of super.onCreate, so anything set up there reports its views to this
        // activity. The old notifier is put back right after, which keeps other screens
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras go in before super.onCreate so the base class can already use weight and user
        // there.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the notifier swap has ended, is what fires
        // notifyViewChanged, and through it onViewChanged and init.
        setContentView(R.layout.activity_body_report);
    }

    private void injectExtras_() {
        // Each key is copied only when present, so a missing "weight" or "user" leaves the field
        // as it was, null on first creation. A value of another type under either key fails the
        // cast with ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("weight")) {
                weight = ((Weight) extras_.getSerializable("weight"));
            }
            if (extras_.containsKey("user")) {
                user = ((User) extras_.getSerializable("user"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps weight and user in step with a replacement intent. The view
        // fields are not rebound and init does not rerun here.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so whichever one is used, the view fields are
        // rebound and init runs again.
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
        // A view id missing from the layout leaves its field null here rather than throwing.
        targetLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_target));
        unitView = ((TextView) hasViews.findViewById(R.id.txt_unit));
        curWeightView = ((TextView) hasViews.findViewById(R.id.txt_cur_weight));
        bmiView = ((TextView) hasViews.findViewById(R.id.txt_bmi));
        compareView = ((TextView) hasViews.findViewById(R.id.txt_compare));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        gridView = ((GridViewForScrollView) hasViews.findViewById(R.id.gv));
        articleList = ((ListView) hasViews.findViewById(R.id.lv_hot));
        weightChart = ((LineChart) hasViews.findViewById(R.id.chart_weight));
        toTargetView = ((TextView) hasViews.findViewById(R.id.txt_to_target));
        targetView = ((TextView) hasViews.findViewById(R.id.txt_target));
        tipView = ((TextView) hasViews.findViewById(R.id.txt_tip));
        assessmentLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_assessment));
        assessmentView = ((TextView) hasViews.findViewById(R.id.txt_assessment));
        {
            // btn_target, btn_post and btn_chart all go to the same onClick, which tells them
            // apart by the view it receives. Buttons absent from the layout are skipped.
            View view = hasViews.findViewById(R.id.btn_target);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BodyReportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_post);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BodyReportActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_chart);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BodyReportActivity_.this.onClick(view);
                    }
                });
            }
        }
        // init comes last, once every view field and click handler is in place.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework never calls onBackPressed, so a first, unrepeated Back
        // press is sent there by hand. super.onKeyDown still runs afterwards and its result is
        // returned.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static entry points: each returns a builder aimed at this class, created from a Context, a
     * framework Fragment or a support-library Fragment.
     */
    public static BodyReportActivityBuilder intent(Context context) {
        return new BodyReportActivityBuilder(context);
    }

    public static BodyReportActivityBuilder intent(Fragment fragment) {
        return new BodyReportActivityBuilder(fragment);
    }

    public static BodyReportActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new BodyReportActivityBuilder(supportFragment);
    }

    public static class BodyReportActivityBuilder extends ActivityIntentBuilder<BodyReportActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public BodyReportActivityBuilder(Context context) {
            super(context, BodyReportActivity_.class);
        }

        public BodyReportActivityBuilder(Fragment fragment) {
            // The fragment's host activity serves as the Context for the intent, and the fragment
            // itself is kept so a result can be sent back to it.
            super(fragment.getActivity(), BodyReportActivity_.class);
            fragment_ = fragment;
        }

        public BodyReportActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BodyReportActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, and otherwise the
            // plain context start. Starting through a fragment makes that fragment's
            // onActivityResult receive the result. Each constructor sets at most one of the two
            // fields.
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
