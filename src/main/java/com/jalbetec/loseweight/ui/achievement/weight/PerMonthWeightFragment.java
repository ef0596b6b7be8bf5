/*
 * Shows one month of a user's weight as a four-point line chart, with a text summary of the
 * change, the weekly average and the health state. The month must be handed in through setPmw
 * before the views are built. init then takes the member id from MApp.currentUser and calls
 * getWeights, which through the annotation subclass runs WeightManager.getPerMonthFourWeights off
 * the main thread with that same object, then queues initView back on the main thread. initView
 * fills the summary and builds the chart from the fields; when no month was set the summary stays
 * untouched and the chart gets an empty data set.
 */
package com.jalbetec.loseweight.ui.achievement.weight;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.PerMonthWeight;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.ui.weight.DataStatisticalActivity_;
import com.jalbetec.loseweight.view.WeightValueFormatter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tab_weight_per_month)
public class PerMonthWeightFragment extends BaseFragment {
    /**
     * Month being shown, set by setPmw and read by both updateSummary and setChartData; when it is
     * null, no summary text is set and the chart has no points.
     */
    private PerMonthWeight perMonthWeight;
    /**
     * Member id of MApp.currentUser, taken in init and passed to the weight query.
     */
    private String userId;
    @ViewById(R.id.chart_lose_weight)
    LineChart chart;
    @ViewById(R.id.txt_state)
    TextView stateView;
    @ViewById(R.id.txt_days)
    TextView daysView;
    @ViewById(R.id.txt_lose_weight_value)
    TextView loseWeightView;
    @ViewById(R.id.txt_average)
    TextView averageView;

    /**
     * Plots the four readings of perMonthWeight (first, second, third, last) at x indexes 0 to 3,
     * each labelled month/day such as 3/15; getSecond and getThird must return readings whenever
     * the object is non-null.
     */
    private void setChartData() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        if (perMonthWeight != null) {
            Weight weight = perMonthWeight.getFirst();
            xVals.add(weight.getMonth() + "/" + weight.getDayOfMonth());
            yVals.add(new Entry(weight.getWeight(), 0));
            weight = perMonthWeight.getSecond();
            xVals.add(weight.getMonth() + "/" + weight.getDayOfMonth());
            yVals.add(new Entry(weight.getWeight(), 1));
            weight = perMonthWeight.getThird();
            xVals.add(weight.getMonth() + "/" + weight.getDayOfMonth());
            yVals.add(new Entry(weight.getWeight(), 2));
            weight = perMonthWeight.getLast();
            xVals.add(weight.getMonth() + "/" + weight.getDayOfMonth());
            yVals.add(new Entry(weight.getWeight(), 3));
        }
        // The data set is built even when yVals is empty, so the chart always receives LineData;
        // its label comes from R.string.weight.
        LineDataSet set1 = new LineDataSet(yVals, context.getString(R.string.weight));
        set1.setDrawCircles(true);
        set1.setLineWidth(2f);
        set1.setColor(Color.rgb(104, 241, 175));
        set1.setCircleSize(5f);
        set1.setCircleColor(Color.rgb(84, 218, 107));
        set1.setDrawFilled(true);
        set1.setFillColor(Color.rgb(0, 255, 0));
        set1.setFillAlpha(80);
        set1.setHighLightColor(Color.rgb(0, 0, 0));
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        // Labels and entries pair up by index, so xVals must hold a label for every x index used
        // by the entries.
        LineData data = new LineData(xVals, dataSets);
        chart.setData(data);
    }


    /**
     * Fixes the chart as a static view: drag, scale, zoom and highlight are off, both y axes are
     * hidden and labels show only along the bottom, while touch stays enabled. The data is set and
     * animated only after the axes are configured.
     */
    private void setupChart(LineChart chart) {
        XAxis xAxis = chart.getXAxis();
        YAxis yAxis = chart.getAxisLeft();
        chart.setDescription("");
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The y range follows the data instead of starting at zero, so small weight changes stay
        // visible.
        yAxis.setStartAtZero(false);
        yAxis.setLabelCount(7, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        yAxis.setEnabled(false);
        yAxis.setValueFormatter(new WeightValueFormatter());
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // setChartData must run before animateXY and invalidate, which act on the data it sets.
        setChartData();
        chart.animateXY(500, 500);
        chart.invalidate();
        // Tapping the chart opens full statistics for MApp.currentUser.
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataStatisticalActivity_.intent(context).extra("user", MApp.currentUser).start();
            }
        });
    }

    /**
     * Summarises the month from its first and last readings: lose is last minus first, so a
     * negative value is a loss. loseVal rounds to one decimal, e.g. lose -2.34 gives round(-23.4)
     * = -23, then -2.3, shown as 2.3.
     */
    private void updateSummary(PerMonthWeight perMonthWeight) {
        if (perMonthWeight != null) {
            daysView.setText(getString(R.string.days) + ": " + perMonthWeight.getDays() + getString(R.string.day));
            float lose = perMonthWeight.getLast().getWeight() - perMonthWeight.getFirst().getWeight();
            float loseVal = Math.abs(Math.round(lose * 10) / 10f);
            // Spreads the change over four weeks before rounding: -23.4 / 4 = -5.85, Math.round
            // gives -6, so 0.6 per week.
            float averageLose = Math.abs(Math.round((lose * 10) / 4) / 10f);
            // A change of exactly zero falls into the add branch.
            if (lose < 0) {
                loseWeightView.setText(getString(R.string.lose) + loseVal + getString(R.string.kg));
                averageView.setText(getString(R.string.average_per_week) + getString(R.string.lose) + averageLose + getString(R.string.kg));
            } else {
                loseWeightView.setText(getString(R.string.add) + ": " + loseVal + getString(R.string.kg));
                averageView.setText(getString(R.string.average_per_week) + getString(R.string.add)  + averageLose + getString(R.string.kg));
            }
            // Health state is judged from the last reading only, while the month named in the text
            // is that of the first reading.
            String state = WeightManager.the().getSelfHealthState(context, perMonthWeight.getLast().getWeight());
            stateView.setText(perMonthWeight.getFirst().getMonth() + getString(R.string.month) + getString(R.string.weight_state) + state);
            // Only an exact match with R.string.healthy gets the healthy background; any other
            // state string gets the weight_state colour.
            if (context.getString(R.string.healthy).equals(state)) {
                stateView.setBackgroundColor(getResources().getColor(R.color.healthy));
            } else {
                stateView.setBackgroundColor(getResources().getColor(R.color.weight_state));
            }
        }
    }

    @Background
    public void getWeights() {
        WeightManager.the().getPerMonthFourWeights(perMonthWeight, userId);
        initView();
    }

    @AfterViews
    public void init() {
        userId = MApp.currentUser.getMemberid();
        getWeights();
    }

    @UiThread
    public void initView() {
        // The load may end after the user has left the screen; a detached fragment has no
        // resources to show it with.
        if (!isAdded()) return;
        updateSummary(perMonthWeight);
        setupChart(chart);
    }

    /**
     * Must be called before the fragment's views are created, since init starts the load as soon
     * as they are bound.
     */
    public void setPmw(PerMonthWeight perMonthWeight) {
        this.perMonthWeight = perMonthWeight;
    }
}
