/*
 * Full-screen landscape view of one month's weights, plotted day by day over the whole month with
 * totals beside the chart. init reads the month from the pmv intent extra and, on the calling
 * thread, loads every reading of that year-month for the user from MApp.getMe through
 * WeightManager. It then fills the day count, the total change and the weekly average, and calls
 * setupChart. setupChart picks the month length from the first reading's year and month and hands
 * it to setChartData, which plots each reading at its day of month. Without the pmv extra no text
 * is set and no chart data is built.
 */
package com.jalbetec.loseweight.ui.achievement.weight;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.PerMonthWeight;
import com.jalbetec.loseweight.model.Weight;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_weight_detail)
public class WeightDetailActivity extends Activity {
    private String userId;
    private PerMonthWeight perMonthWeight;
    /**
     * All readings of the month, loaded in init and plotted by setChartData at their day of month.
     */
    private List<Weight> weights;
    @ViewById(R.id.txt_days)
    TextView daysView;
    @ViewById(R.id.txt_lose)
    TextView loseView;
    @ViewById(R.id.txt_average)
    TextView averageView;
    @ViewById(R.id.txt_lose_title)
    TextView loseTitleView;
    @ViewById(R.id.chart_lose_weight)
    LineChart chart;

    /**
     * Builds one label per day, "1" up to days, and places each reading at x index dayOfMonth - 1,
     * so day 15 lands on label "15" at index 14; days without a reading get no point.
     */
    private void setChartData(int days) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 1; i <= days; i++) {
            xVals.add(i + "");
        }
        for (Weight weight : weights) {
            yVals.add(new Entry(weight.getWeight(), weight.getDayOfMonth() - 1));
        }
        LineDataSet set1 = new LineDataSet(yVals, getString(R.string.weight));
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setValueTextSize(15f);
        set1.setValueTextColor(Color.rgb(255, 255, 255));
        set1.setColor(Color.rgb(115, 210, 112));
        set1.setFillColor(Color.rgb(80, 90, 83));
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);
        chart.setData(data);
    }


    /**
     * Dark theme with white axis text; unlike the per-month fragment, drag and scale are on so the
     * full month can be zoomed, while double-tap zoom is off.
     */
    private void setupChart(LineChart chart) {
        XAxis xAxis = chart.getXAxis();
        YAxis yAxis = chart.getAxisLeft();
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDescription("");
        chart.setDescriptionTextSize(18f);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(Color.rgb(49, 49, 49));
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        xAxis.setTextSize(14f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setGridColor(Color.rgb(51, 51, 51));
        yAxis.setLabelCount(7, true);
        yAxis.setTextColor(Color.rgb(255, 255, 255));
        yAxis.setTextSize(14f);
        yAxis.setDrawLabels(false);
        // The y range follows the data rather than starting at zero.
        yAxis.setStartAtZero(false);
        yAxis.setGridColor(Color.rgb(51, 51, 51));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // Month length comes from the first reading: month 2 gives 29 labels in a leap year and 28
        // otherwise, and months 4, 6, 9 and 11 give 30.
        int year = perMonthWeight.getFirst().getYear();
        int month = perMonthWeight.getFirst().getMonth();
        if (isLongMonth(month)) {
            setChartData(31);
        } else {
            if (isLeapYear(year)) {
                if (month == 2) {
                    setChartData(29);
                } else {
                    setChartData(30);
                }
            } else {
                if (month == 2) {
                    setChartData(28);
                } else {
                    setChartData(30);
                }
            }
        }
        chart.animateXY(2000, 2000);
        chart.invalidate();
    }

    /**
     * 是闰年
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so a century year is
        // a leap year only when divisible by 400.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    private boolean isLongMonth(int month) {
        // Months with 31 days, numbered 1 to 12.
        return month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12;
    }

    @Click(R.id.txt_back)
    void onBackClick(View view) {
        // Only the back view is wired to this handler, so a click there ends the screen with
        // finish.
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
        }
    }

    @AfterViews
    public void init() {
        // userId comes from MApp.getMe here, not from MApp.currentUser as in the per-month
        // fragment.
        userId = MApp.getMe().getUserid();
        if (getIntent() != null) {
            // Expects the month under the pmv key as a Serializable PerMonthWeight.
            perMonthWeight = (PerMonthWeight) getIntent().getSerializableExtra("pmv");
        }
        if (perMonthWeight != null) {
            // Loaded synchronously on the calling thread before any view is filled, since
            // setChartData reads the list.
            weights = WeightManager.the().gettPerMonthWeights(perMonthWeight.getFirst().getYearMonth(), userId);
            daysView.setText(perMonthWeight.getDays() + "");
            // lose is last minus first, so negative means weight was lost; the average divides the
            // change by four before keepOneDecimal and abs.
            float lose = perMonthWeight.getLast().getWeight() - perMonthWeight.getFirst().getWeight();
            float loseVal = Math.abs(CommonUtils.keepOneDecimal(lose));
            float averageLose = Math.abs(CommonUtils.keepOneDecimal(lose / 4));
            // A change of exactly zero is labelled as add.
            if (lose < 0) {
                loseTitleView.setText(getString(R.string.lose) + ":");
                averageView.setText(getString(R.string.lose) + averageLose);
            } else {
                loseTitleView.setText(getString(R.string.add) + ":");
                averageView.setText(getString(R.string.add) + averageLose);
            }
            loseView.setText(loseVal + "");
            // setupChart reads both perMonthWeight and weights, so it runs only inside this
            // non-null branch.
            setupChart(chart);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    /**
     * The no-title and fullscreen window settings and landscape orientation are requested before
     * super.onCreate; the subclass sets the content view afterwards, and a window feature can only
     * be requested before content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
