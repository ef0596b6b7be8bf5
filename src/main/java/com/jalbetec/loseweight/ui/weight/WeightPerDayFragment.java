/*
 * Shows one member's weight, body-fat and water readings for a single period as three line charts,
 * with summary score and state texts below them. A host passes a Bundle to setWeightData, which
 * stores the list and the period keys. populateCharts turns the list into chart entries whose x
 * labels depend on chartType, then calls updateState. updateState asks WeightManager for period
 * averages and fills the texts. init styles the charts and sets axis ranges that depend on the
 * unit once the views exist, then draws any data already received. Tapping a point looks up its
 * record again and opens TodayReportActivity_ for it.
 */
package com.jalbetec.loseweight.ui.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Bmi;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.view.ValueMarkerView;
import com.jalbetec.loseweight.view.WeightValueFormatter;
import com.orhanobut.logger.Logger;
import com.selrelio.android.event.model.BusEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tab_weight_per_day)
public class WeightPerDayFragment extends BaseFragment {

    @ViewById(R.id.chart_weight)
    LineChart weightChart;

    @ViewById(R.id.txt_weight_unit)
    TextView weightUnitText;

    @ViewById(R.id.chart_fat)
    LineChart fatChart;

    @ViewById(R.id.chart_water)
    LineChart waterChart;

    @ViewById(R.id.txt_average_score_time)
    TextView averageScoreTimeText;

    @ViewById(R.id.txt_average_score)
    TextView averageScoreText;

    @ViewById(R.id.txt_weight_state)
    TextView weightStateText;

    @ViewById(R.id.txt_average_weight_state)
    TextView averageWeightStateText;

    @ViewById(R.id.txt_fat_state)
    TextView fatStateText;

    @ViewById(R.id.txt_water_state)
    TextView waterStateText;

    @ViewById(R.id.llayout_fat)
    LinearLayout fatLayout;

    @ViewById(R.id.llayout_water)
    LinearLayout waterLayout;

    /**
     * Read from MApp.currentUser in init and passed to the report screen when a point is tapped.
     */
    User user;

    /**
     * Records to plot, as received in setWeightData; populateCharts draws nothing while
     * CommonUtils.isEmpty reports this list empty.
     */
    private List<Weight> weightList;

    /**
     * Label count for the hourly and day-number layouts; the week layout takes its count from the
     * week string array instead.
     */
    private int xLength;
    /**
     * Read from the "type" key: 0 selects hourly labels and day averages, 1 selects week labels
     * and week averages, and any other value selects day-number labels and month averages.
     */
    private int chartType;

    /**
     * Period keys for the average queries: year is always used, month only for types 0 and other,
     * and value is passed as the day for type 0 and as the week for type 1.
     */
    private int year, month, value;
    /**
     * Member whose records are queried, both for the averages and for the record behind a tapped
     * point.
     */
    private String memberId;


    /**
     * Registered on every chart in styleChart; each callback here has an empty body.
     */
    private OnChartGestureListener chartGestureListener = new OnChartGestureListener() {
        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {

        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("****************");
            switch (v.getId()) {

            }
        }
    };

    /**
     * Registered on all three charts in styleChart, so a tap on the weight, fat or water chart
     * opens the same report.
     */
    private OnChartValueSelectedListener chartValueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            Logger.e("Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                    + ", DataSet index: " + dataSetIndex);
            // The tag is the ctime string set in populateCharts, so this cast relies on every
            // entry having been built there. The lookup uses the memberId passed in through
            // setWeightData.
            Weight tw = (Weight) WeightManager.the().getWeightByCtime((String) e.getTag(), memberId);
            // No screen opens when no record matches the tag.
            if (tw != null) {
                TodayReportActivity_.intent(context).extra("isOnce", true).extra("user", user).extra("weight", tw).start();
            }

        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * One pass over the records fills all three entry lists, and all three charts share a single
     * label list, so a given x index means the same hour or day on every chart.
     */
    private void populateCharts() {
        if (!CommonUtils.isEmpty(weightList)) {
            List<String> xVals = new ArrayList<>();
            // chartType picks the x labels: 1 uses the week string array, 0 uses hourly labels
            // "0:00" to "(xLength-1):00", anything else uses day numbers "1" to "xLength". For
            // example, xLength 3 with type 2 gives "1", "2", "3".
            if (chartType == 1) {
                // The week layout uses a fixed number of labels from resources and ignores
                // xLength.
                xVals.addAll(Arrays.asList(context.getResources().getStringArray(R.array.week)));
            } else if (chartType == 0) {
                for (int i = 0; i < xLength; i++) {
                    xVals.add(i + ":00");
                }
            } else {
                for (int i = 1; i <= xLength; i++) {
                    xVals.add("" + i);
                }
            }
            List<Entry> yVals = new ArrayList<>();
            List<Entry> waterVals = new ArrayList<>();
            List<Entry> fatVals = new ArrayList<>();
            for (Weight t : weightList) {
                // The entry carries the record's ctime as its tag, which the selection listener
                // uses to look up the record again. Hours are 0-based like their labels; the other
                // x indexes are 1-based, so 1 is subtracted to land on the label position.
                int x = chartType == 0 ? t.getxIndex() : t.getxIndex() - 1;
                // Weight is converted to the display unit so it fits the axis range set in init;
                // fat and water are plotted unconverted.
                Entry w = new Entry(t.getCtime(), WeightManager.the().formatWeight(MApp.unitType, t.getWeight()), x);
                yVals.add(w);
                // A zero fat or water value counts as no reading, so that point is left out and
                // those charts can have gaps where the weight chart has a point.
                if (t.getFat() != 0.0f)
                    fatVals.add(new Entry(t.getCtime(), t.getFat(), x));
                if (t.getWater() != 0.0f)
                    waterVals.add(new Entry(t.getCtime(), t.getWater(), x));
                Logger.e(t.toString());
            }
            // create a dataset and give it a label
            LineDataSet set1 = new LineDataSet(yVals, context.getString(R.string.weight));
            styleDataSet(set1);
            LineData data = new LineData(xVals, set1);
            weightChart.setData(data);
            weightChart.invalidate();

            LineDataSet fat = new LineDataSet(fatVals, context.getString(R.string.fat_rate));
            styleDataSet(fat);
            data = new LineData(xVals, fat);
            fatChart.setData(data);
            fatChart.invalidate();

            LineDataSet water = new LineDataSet(waterVals, context.getString(R.string.water_rate));
            styleDataSet(water);
            data = new LineData(xVals, water);
            waterChart.setData(data);
            waterChart.invalidate();

            // Only reached with a non-empty list; with an empty list, the charts and texts keep
            // whatever they showed before.
            updateState();
        }
    }

    /**
     * Gives all three datasets the same look: a smoothed cubic line on the left axis, unfilled,
     * with values drawn at each point.
     */
    private void styleDataSet(LineDataSet set) {
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.rgb(104, 241, 175));
        set.setCircleColor(Color.rgb(84, 218, 107));
        set.setLineWidth(2f);
        set.setCircleSize(4f);
        set.setFillAlpha(65);
        set.setFillColor(Color.rgb(0, 255, 0));
        set.setHighLightColor(Color.rgb(84, 218, 107));
        set.setDrawCircleHole(false);
        set.setDrawCubic(true);
        set.setDrawFilled(false);
        set.setDrawValues(true);
    }

    /**
     * The parameter hides the field of the same name, so the calls with waterChart and fatChart
     * style those charts rather than the weight chart.
     */
    private void styleChart(LineChart weightChart) {
        weightChart.setDrawGridBackground(false);
        weightChart.setDescription("");
        weightChart.setDescriptionColor(Color.rgb(84, 218, 107));
        weightChart.setDescriptionTextSize(12f);
        weightChart.setNoDataText(getString(R.string.no_data));
        weightChart.getPaint(7).setColor(Color.rgb(231, 231, 231));
        weightChart.setDrawBorders(false);
        weightChart.setBackgroundColor(Color.WHITE);
        // enable touch gestures
        weightChart.setTouchEnabled(true);
        // enable scaling and dragging
        weightChart.setDragEnabled(true);
        weightChart.setScaleEnabled(true);
        weightChart.setPinchZoom(true);
        // the marker view is created but not attached to the chart
        new ValueMarkerView(context, R.layout.custom_marker_view);

        Legend l = weightChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setYOffset(11f);
        // The legend is configured and then turned off, so the settings above take effect only if
        // it is enabled again.
        l.setEnabled(false);

        XAxis xAxis = weightChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.rgb(117, 117, 117));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.rgb(231, 231, 231));
        xAxis.setSpaceBetweenLabels(1);

        YAxis leftAxis = weightChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // init later replaces this minimum for the weight chart, while the water and fat charts
        // keep it and only get a maximum there.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextSize(13f);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // Labels are hidden on both axes, so only the dashed grid lines on the left axis show
        // value levels.
        leftAxis.setDrawLabels(false);
        leftAxis.setAxisLineColor(Color.rgb(231, 231, 231));
        leftAxis.enableGridDashedLine(3, 3, -1);
        leftAxis.setValueFormatter(new WeightValueFormatter());
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = weightChart.getAxisRight();
        rightAxis.setStartAtZero(true);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineColor(Color.rgb(231, 231, 231));
        rightAxis.setEnabled(true);

        weightChart.setOnChartValueSelectedListener(chartValueSelectedListener);
        weightChart.setOnChartGestureListener(chartGestureListener);
    }

    /**
     * Returns the list held from the last setWeightData call, or null if none has arrived.
     */
    public List<Weight> getList() {
        return weightList;
    }

    /**
     * Runs once the views are bound, reading the current user and MApp.unitType at that moment; a
     * later unit change is not picked up here.
     */
    @AfterViews
    public void init() {
        user = MApp.currentUser;
        weightUnitText.setText(getString(R.string.unit_) + WeightManager.the().getUnitString(context, MApp.unitType));
        styleChart(weightChart);
        // axis range depends on the selected weight unit
        if (MApp.unitType == 4) {
            weightChart.getAxisLeft().setAxisMaxValue(360f);
            weightChart.getAxisLeft().setAxisMinValue(10f);
        } else if (MApp.unitType == 2) {
            weightChart.getAxisLeft().setAxisMaxValue(396f);
            weightChart.getAxisLeft().setAxisMinValue(10f);
        } else if (MApp.unitType == 8) {
            weightChart.getAxisLeft().setAxisMaxValue(28f);
            weightChart.getAxisLeft().setAxisMinValue(1f);
        } else {
            weightChart.getAxisLeft().setAxisMaxValue(180f);
            weightChart.getAxisLeft().setAxisMinValue(5f);
        }

        styleChart(waterChart);
        waterChart.getAxisLeft().setAxisMaxValue(80f);
        styleChart(fatChart);
        fatChart.getAxisLeft().setAxisMaxValue(50f);

        // Draws data that arrived through setWeightData before the views existed.
        populateCharts();
        Logger.e("------init------");
    }

    /**
     * The title rows toggle their section between VISIBLE and GONE, so a section in any other
     * state becomes VISIBLE on the first tap. The "more" text posts a BusEvent for eventBus
     * subscribers.
     */
    @Click({R.id.llayout_fat_title, R.id.llayout_water_title, R.id.txt_weight_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_water_title:
                waterLayout.setVisibility(waterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.llayout_fat_title:
                fatLayout.setVisibility(fatLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.txt_weight_more:
                eventBus.post(new BusEvent(262146));
                break;
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without "type" gives the hourly
     * layout with day averages. A null bundle keeps the previous values but still redraws.
     */
    public void setWeightData(Bundle data) {
        if (data != null) {
            // The "list" entry must hold a List of Weight.
            weightList = (List<Weight>) data.getSerializable("list");
            xLength = data.getInt("xLength");
            chartType = data.getInt("type");
            year = data.getInt("year");
            month = data.getInt("month");
            value = data.getInt("value");
            memberId = data.getString("memberId");
        }
        // Before the fragment has a context, the data is only stored, and init draws it later.
        if (context != null) {
            populateCharts();
        }
        Logger.e("######setWeightData#####");
    }


    /**
     * Runs 500 ms after it is called, on the UI thread. Each period type fetches two averages: the
     * "Only" one drives the average-weight line, and the other drives the score, fat and water
     * texts.
     */
    @UiThread(delay = 500)
    public void updateState() {
        Weight todayOnlyWeight, weight;
        if (chartType == 1) {
            todayOnlyWeight = WeightManager.the().getWeekAverageOnlyWeight(year, value, memberId);
            weight = WeightManager.the().getWeekAverageWeight(year, value, memberId);
            averageScoreTimeText.setText(R.string.average_weekly_weight_score);
        } else if (chartType == 0) {
            todayOnlyWeight = WeightManager.the().getDayAverageOnlyWeight(year, month, value, memberId);
            weight = WeightManager.the().getDayAverageWeight(year, month, value, memberId);
            averageScoreTimeText.setText(R.string.average_daily_weight_score);
        } else {
            todayOnlyWeight = WeightManager.the().getMonthAverageOnlyWeight(year, month, memberId);
            weight = WeightManager.the().getMonthAverageWeight(year, month, memberId);
            averageScoreTimeText.setText(R.string.average_monthly_weight_score);
        }
        if (todayOnlyWeight != null) {
            Logger.d(" " + todayOnlyWeight.getGender() + " " + todayOnlyWeight.getHeight() + " " + todayOnlyWeight.getAge());
            // The healthy range comes from the stored gender, height and age; its limits and the
            // weight are compared in the display unit.
            Bmi bmi = BodyCalculator.getBmiAndWeightRange(todayOnlyWeight.getGender(), todayOnlyWeight.getHeight().intValue(), todayOnlyWeight.getAge());
            // The value is compared with the healthy range in the display unit. For example, with
            // a minimum of 55 and a maximum of 70, 50 gives partial_thin, 72 gives fat, and 55, 60
            // or 70 give standar, because both limits count as standard.
            float healthWeightMin = WeightManager.the().formatWeight(MApp.unitType, bmi.getHealthWeight());
            float healthyWeightMax = WeightManager.the().formatWeight(MApp.unitType, bmi.getOverWeight());
            float shown = WeightManager.the().formatWeight(MApp.unitType, todayOnlyWeight.getWeight());
            String state = shown < healthWeightMin ? context.getString(R.string.partial_thin) : shown > healthyWeightMax ? context.getString(R.string.fat) : context.getString(R.string.standar);
            averageWeightStateText.setText(context.getResources().getString(R.string.average_weight) + ": " + CommonUtils.keepOneDecimal(shown) + WeightManager.the().getUnitString(context, MApp.unitType) + " " + state);
        } else
            averageWeightStateText.setText(getString(R.string.average_weight) + ": " + "0");

        if (weight != null) {
            // A zero average fat counts as no body-composition reading, so all four texts show
            // "--" just as when no average exists.
            if (0 != weight.getFat()) {
                averageScoreText.setText(weight.getScore() + "");
                weightStateText.setText(BodyCalculator.getScoreComment(context, weight.getScore().intValue()));
                // Fat and water are shown to one decimal place with a percent sign, and each state
                // is chosen from the record's gender and age.
                fatStateText.setText(CommonUtils.keepOneDecimal(weight.getFat()) + "% " + BodyCalculator.getFatsState(context, weight.getGender().intValue(), weight.getAge().intValue(), weight.getFat()));
                waterStateText.setText(CommonUtils.keepOneDecimal(weight.getWater()) + "% " + BodyCalculator.getWaterState(context, weight.getGender().intValue(), weight.getAge().intValue(), weight.getWater()));
            } else {
                averageScoreText.setText("--");
                weightStateText.setText("--");
                fatStateText.setText("--");
                waterStateText.setText("--");
            }
        } else {
            averageScoreText.setText("--");
            weightStateText.setText("--");
            fatStateText.setText("--");
            waterStateText.setText("--");
        }
    }
}
