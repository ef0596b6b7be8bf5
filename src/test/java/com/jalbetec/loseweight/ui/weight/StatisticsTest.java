/*
 * Robolectric tests of the weight statistics screen. open() signs a man in, stores two readings
 * for today at 0:30 (71 kg) and 20:00 (72 kg), and reaches the statistics activity by tapping the
 * main screen's action bar. StatisticalFragmentPages then finds the current page inside the nested
 * fragments on each call, so it stays correct after tabs or the pager change. The tests check the
 * charted points and labels for each period tab, the records list, the day calendar, the month
 * picker and the rated average.
 */
package com.jalbetec.loseweight.ui.weight;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.main.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends AppTest {

    /** Today at the given hour, in the seconds the app stores. */
    private static String today(int hour, int minute) {
        // Only the hour and minute are set. Seconds and milliseconds keep the current time's
        // values, and dividing by 1000 drops the milliseconds, giving seconds since the epoch.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        return String.valueOf(at.getTimeInMillis() / 1000);
    }

    /** Weighs the signed-in user as the home tab saves a reading. */
    private static void weighed(String ctime, float kg, float fat) {
        // The third value always follows fat at 0.66 times it, so a fat of 20 gives 13.2.
        Weight weight = new Weight(kg, fat, fat * 0.66f, 8f, 55f, 1600, 30, 50f, 16f, 3f, 0f);
        weight.setCtime(ctime);
        // Taking mainid and memberid from the signed-in user files the reading under him, as the
        // home tab's own save would.
        weight.setMainid(MApp.me.getUserid());
        weight.setMemberid(MApp.me.getMemberid());
        WeightManager.the().insert(weight, MApp.me);
    }

    private StatisticalFragmentPages open(String account) throws Exception {
        signedInMan(account);
        weighed(today(0, 30), 71f, 20f);
        weighed(today(20, 0), 72f, 21f);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.txt_action_bar_right_title).performClick();
        DataStatisticalActivity_ statistics = next(main);
        // The 1500 ms idle gives the statistics fragments and the chart time to build.
        idle(1500);
        return new StatisticalFragmentPages(statistics);
    }

    /** The statistics screen and the page its pager shows. */
    private static class StatisticalFragmentPages {
        final DataStatisticalActivity_ activity;

        StatisticalFragmentPages(DataStatisticalActivity_ activity) {
            this.activity = activity;
        }

        ViewPager pager() {
            return (ViewPager) activity.findViewById(R.id.view_pager);
        }

        /** The view of the page the pager shows. */
        android.view.View page() {
            Fragment statistics = activity.getSupportFragmentManager().findFragmentById(R.id.flayout_content);
            // This assumes the content fragment's child fragments are listed in pager order, so
            // the current item's index selects the visible page.
            return statistics.getChildFragmentManager().getFragments().get(pager().getCurrentItem()).getView();
        }

        LineChart weightChart() {
            return (LineChart) page().findViewById(R.id.chart_weight);
        }
    }

    @Test
    public void todaysReadingsAreChartedByHourAndAPointOpensItsReport() throws Exception {
        StatisticalFragmentPages screen = open("13300000001");
        LineChart chart = screen.weightChart();
        java.util.List<Entry> points = chart.getData().getDataSetByIndex(0).getYVals();
        assertEquals(2, points.size());
        assertEquals(71f, points.get(0).getVal(), 0.01f);
        // Both readings are charted under the hour they fall in, so the 0:30 reading stands under
        // "0:00".
        assertEquals("0:00", chart.getData().getXVals().get(points.get(0).getXIndex()));
        assertEquals("20:00", chart.getData().getXVals().get(points.get(1).getXIndex()));
        // A bare ACTION_UP at the origin is enough to make the chart open the report of the point
        // it selects.
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(TodayReportActivity_.class.getName(), nextName(screen.activity));
    }

    @Test
    public void everyTabHasItsPageAndMoreListsThePeriodsRecordsWhichOpenTheirReports() throws Exception {
        StatisticalFragmentPages screen = open("13300000002");
        RadioGroup tabs = (RadioGroup) screen.activity.findViewById(R.id.rg_tabs);
        // A week has seven slots and a year twelve, while a month has as many as the current month
        // has days, for example 30 in April.
        int[] slots = {7, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), 12};
        int[] ids = {R.id.rb_week, R.id.rb_month, R.id.rb_year};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            idle(1500);
            assertEquals(1, screen.pager().getAdapter().getCount());
            LineChart chart = screen.weightChart();
            assertEquals(slots[i], chart.getData().getXVals().size());
            // Both readings are from today, so every period shows at least one point.
            assertTrue(chart.getData().getDataSetByIndex(0).getEntryCount() >= 1);
            if (ids[i] == R.id.rb_week) {
                // Today's reading stands under today's name.
                String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                // DAY_OF_WEEK counts Sunday as 1, so subtracting one indexes the Sunday-first
                // labels.
                assertEquals(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], chart.getData().getXVals()
                        .get(chart.getData().getDataSetByIndex(0).getYVals().get(0).getXIndex()));
            }
        }
        tabs.check(R.id.rb_day);
        idle(1500);
        screen.page().findViewById(R.id.txt_weight_more).performClick();
        WeightManageActivity_ records = next(screen.activity);
        idle(1000);
        // The pull-to-refresh widget wraps the real ListView, and it is that inner list that has
        // the adapter and takes the clicks.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.lv)).getRefreshableView();
        // The records load asynchronously. Polling stops once the list holds at least three
        // entries, after which position 1 is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        list.performItemClick(null, 1, 1);
        assertEquals(TodayReportActivity_.class.getName(), nextName(records));
    }

    /** The calendar's cell for the given day of the shown month. */
    private static android.view.View cell(android.view.View view, String day) {
        // The search is depth-first. It matches only cells of the shown month, so a day number
        // from a neighbouring month that appears in the grid is skipped. It returns null when no
        // cell matches.
        if (view instanceof com.squareup.timessquare.CalendarCellView && ((com.squareup.timessquare.CalendarCellView) view).isCurrentMonth()
                && day.equals(((com.squareup.timessquare.CalendarCellView) view).getDayOfMonthTextView().getText().toString()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = cell(((android.view.ViewGroup) view).getChildAt(i), day);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void theCalendarPicksADayWithDataAndRefusesOneWithout() throws Exception {
        StatisticalFragmentPages screen = open("13300000003");
        android.widget.TextView title = (android.widget.TextView) screen.activity.findViewById(R.id.txt_day);
        Calendar now = Calendar.getInstance();
        String today = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        // Any day other than today has no reading. Day 1 is used unless today is the 1st, in which
        // case day 2 is used.
        String other = String.valueOf(now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        title.performClick();
        idle(700);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        cell(dialog.getWindow().getDecorView(), other).performClick();
        // Picking an empty day only shows the no-data toast, so the title is opened again for the
        // second pick.
        assertEquals(screen.activity.getString(R.string.no_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        title.performClick();
        idle(700);
        cell(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), today).performClick();
        idle(1000);
        // Picking today sets the title to that date in yyyy-MM-dd form.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), title.getText().toString());
    }

    @Test
    public void theMonthPickerOpensAMonthWithData() throws Exception {
        StatisticalFragmentPages screen = open("13300000004");
        ((RadioGroup) screen.activity.findViewById(R.id.rg_tabs)).check(R.id.rb_month);
        idle(1500);
        android.widget.TextView title = (android.widget.TextView) screen.activity.findViewById(R.id.txt_day);
        title.performClick();
        idle(500);
        // Each page of the dialog's pager is a grid of one year's months. The item at
        // Calendar.MONTH, which is 0-based, is the current month.
        ViewPager years = (ViewPager) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.vp_calendar);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < years.getChildCount(); i++) {
            android.widget.GridView months = (android.widget.GridView) years.getChildAt(i);
            // The month is clicked only in the grid where its item is checked.
            if (((com.jalbetec.loseweight.model.CalendarItem) months.getAdapter().getItem(now.get(Calendar.MONTH))).isChecked())
                months.getAdapter().getView(now.get(Calendar.MONTH), null, months).findViewById(R.id.rb_calendar_item).performClick();
        }
        idle(1500);
        // Month titles are year, dash, and the 1-based month without zero padding, so May ends in
        // "-5".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), title.getText().toString());
        // Both of today's readings share a day, so the month chart has a single entry.
        assertEquals(1, screen.weightChart().getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void theDaysAverageIsRatedInTheChosenUnit() throws Exception {
        // The unit is set before open(), so the screen is built in unit type 2 from the start.
        MApp.unitType = 2;
        StatisticalFragmentPages screen = open("13300000005");
        String average = ((android.widget.TextView) screen.page().findViewById(R.id.txt_average_weight_state)).getText().toString();
        // The day's average of 71 and 72 kg is 71.5 kg. The text must show it as 157.6 in the
        // chosen unit and end with the standar rating.
        assertTrue(average, average.contains("157.6") && average.endsWith(screen.activity.getString(R.string.standar)));
    }
}
