/*
 * Stands in for WeightPerDayFragment at run time and supplies its view wiring. onCreate registers
 * this fragment with its own OnViewChangedNotifier, and onCreateView keeps the root view.
 * onViewCreated fires the notifier, which runs onViewChanged: it binds each annotated field by id,
 * hooks the three click targets to onClick and then calls init. updateState is overridden to run
 * the parent's version 500 ms later on the main thread. The builder returns this subclass carrying
 * its arguments.
 */
package com.jalbetec.loseweight.ui.weight;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeightPerDayFragmentImpl extends com.jalbetec.loseweight.ui.weight.WeightPerDayFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Root view kept from onCreateView until onDestroyView; every findViewById lookup goes through
     * it.
     */
    private View contentView_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns null before the view is created or after it is destroyed, and the bindings in
     * onViewChanged then receive null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static WeightPerDayFragmentBuilder builder() {
        return new WeightPerDayFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ attaches to it, then
        // restores the previous one after super.onCreate so an enclosing registration is not
        // disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the parent creates no view; false keeps it
        // unattached, because the fragment manager adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_weight_per_day, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's handling, so onViewChanged, and with it init, runs once for
        // each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before init runs at the end, because styleChart and
        // populateCharts use these views directly.
        waterStateText = ((TextView) hasViews.findViewById(R.id.txt_water_state));
        weightChart = ((LineChart) hasViews.findViewById(R.id.chart_weight));
        averageScoreText = ((TextView) hasViews.findViewById(R.id.txt_average_score));
        averageWeightStateText = ((TextView) hasViews.findViewById(R.id.txt_average_weight_state));
        waterChart = ((LineChart) hasViews.findViewById(R.id.chart_water));
        fatStateText = ((TextView) hasViews.findViewById(R.id.txt_fat_state));
        weightUnitText = ((TextView) hasViews.findViewById(R.id.txt_weight_unit));
        averageScoreTimeText = ((TextView) hasViews.findViewById(R.id.txt_average_score_time));
        weightStateText = ((TextView) hasViews.findViewById(R.id.txt_weight_state));
        waterLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_water));
        fatLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_fat));
        fatChart = ((LineChart) hasViews.findViewById(R.id.chart_fat));
        {
            View view = hasViews.findViewById(R.id.llayout_water_title);
            // A listener is attached only when the id exists in the inflated layout.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        WeightPerDayFragmentImpl.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.llayout_fat_title);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        WeightPerDayFragmentImpl.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_weight_more);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        WeightPerDayFragmentImpl.this.onClick(view);
                    }

                }
                );
            }
        }
        // Called last, after all fields and click listeners are in place.
        init();
    }

    @Override
    public void updateState() {
        // Posting to a handler on the main looper delays the parent's updateState by 500 ms and
        // runs it on the UI thread, whatever thread called it.
        handler_.postDelayed(new Runnable() {


            public void run() {
                WeightPerDayFragmentImpl.super.updateState();
            }

        }
        , 500);
    }

    public static class WeightPerDayFragmentBuilder
        extends FragmentBuilder<WeightPerDayFragmentBuilder, WeightPerDayFragment> {


        @Override
        public WeightPerDayFragment build() {
            // The builder creates this subclass, not the parent, so the view binding above applies
            // to fragments it builds.
            WeightPerDayFragmentImpl fragment_ = new WeightPerDayFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
