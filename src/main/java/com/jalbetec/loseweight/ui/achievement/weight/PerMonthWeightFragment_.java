/*
 * Subclass that carries out the annotations of PerMonthWeightFragment at runtime: it binds the
 * annotated views once the fragment's view exists, runs getWeights on BackgroundExecutor and posts
 * initView to the main looper. The order is onCreate registering this object with its own
 * notifier, then onCreateView inflating the tab layout, then onViewCreated notifying. That
 * notification makes onViewChanged bind the views and call init. Instances come from builder(),
 * which attaches the argument bundle.
 */
package com.jalbetec.loseweight.ui.achievement.weight;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PerMonthWeightFragment_
    extends PerMonthWeightFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Handler bound to the main looper, so posted work runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration lands on this
        // fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,     Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout without attaching it, leaving the container to
            // add the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_tab_weight_per_month, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls init; it must follow
        // onCreateView so findViewById has a view to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Dropping the view makes findViewById return null until a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static PerMonthWeightFragment_.PerMonthWeightFragmentBuilder builder() {
        return new PerMonthWeightFragment_.PerMonthWeightFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        averageView = ((TextView) hasViews.findViewById(R.id.txt_average));
        chart = ((LineChart) hasViews.findViewById(R.id.chart_lose_weight));
        stateView = ((TextView) hasViews.findViewById(R.id.txt_state));
        daysView = ((TextView) hasViews.findViewById(R.id.txt_days));
        loseWeightView = ((TextView) hasViews.findViewById(R.id.txt_lose_weight_value));
        // init runs only after every field above is assigned, since the load it starts ends in
        // initView, which uses them.
        init();
    }

    @Override
    public void getWeights() {
        // Runs the superclass body on a worker thread; any throwable is handed to the default
        // uncaught exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PerMonthWeightFragment_.super.getWeights();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void initView() {
        // Posting keeps initView on the main thread even when it is called from the background
        // task.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PerMonthWeightFragment_.super.initView();
            }
        }
        );
    }

    public static class PerMonthWeightFragmentBuilder
        extends FragmentBuilder<PerMonthWeightFragment_.PerMonthWeightFragmentBuilder, PerMonthWeightFragment>
    {


        @Override
        public PerMonthWeightFragment build() {
            // Always builds this subclass, so fragments made by the builder get the annotation
            // wiring.
            PerMonthWeightFragment_ fragment_ = new PerMonthWeightFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
