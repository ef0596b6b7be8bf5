/*
 * Shows a member's weight statistics as pages in a ViewPager, one page per day, week, month or
 * year that has data, switched by the radio tabs. refreshPage picks a loader by statisticsType;
 * each loader asks WeightManager which values have data and hands them to loadWeightPages, which
 * rebuilds the page fragments, picks the page and writes the title into txtDay. Chart data is
 * filled on demand: updateWeightFragment gives the shown page its bundle only when it has no list
 * yet. Tapping txtDay opens a calendar for days or a grid picker otherwise; a pick sets
 * selectedDay and reloads so that value's page is shown.
 */
package com.jalbetec.loseweight.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.CalendarAdapter;
import com.jalbetec.loseweight.adapter.FragmentTabAdapter;
import com.jalbetec.loseweight.adapter.GridPagerAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.CalendarItem;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.ui.weight.WeightManageActivity_;
import com.jalbetec.loseweight.ui.weight.WeightPerDayFragmentImpl;
import com.jalbetec.loseweight.util.CommonUtils;
import com.orhanobut.logger.Logger;
import com.squareup.timessquare.CalendarPickerViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main_tab_statistical)
public class StatisticalFragment extends BaseFragment {
    @ViewById(R.id.rg_tabs)
    RadioGroup rgTabs;

    @ViewById(R.id.rb_day)
    RadioButton rbDay;
    @ViewById(R.id.rb_week)
    RadioButton rbWeek;
    @ViewById(R.id.rb_month)
    RadioButton rbMonth;
    @ViewById(R.id.rb_year)
    RadioButton rbYear;

    @ViewById(R.id.txt_day)
    TextView txtDay;
    @ViewById(R.id.view_pager)
    ViewPager viewPager;
    @ViewById(R.id.circle_indicator)
    CirclePageIndicator circleIndicator;

    /**
     * Year and month of the last load; updateWeightFragment builds bundles from these rather than
     * from today.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Index into selectedValues of the page shown, set by page selection and by loadWeightPages.
     */
    private int currentPage;

    private String memberId;

    /**
     * Created on the first load; later loads only swap its fragment list.
     */
    FragmentTabAdapter pagerAdapter;

    /**
     * Set when the fragment is created and not changed in this class, so "today" in titles and
     * pickers is that moment.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Values with data for the current load, in WeightManager's order; page i charts
     * selectedValues.get(i).
     */
    private List<Integer> selectedValues = new ArrayList<>();
    /**
     * Holds the day, week or month value picked in a dialog, or -1 when nothing is picked.
     */
    private int selectedDay = -1;
    /**
     * Every branch below assumes this is 0..3.
     */
    private int statisticsType = 0;//0日 1周 2月 3年
    /**
     * The one open picker; refreshPage and showYearPicker dismiss it, and showCalendarDialog
     * reuses it while it is not null.
     */
    private AlertDialog dialog;
    /**
     * Days with data in the month the calendar dialog is showing, set by updateCalendarPage.
     */
    private List<Integer> markedDays;

    /**
     * Precondition: the arguments hold a User under "user", or this throws.
     */
    @AfterViews
    public void init() {

        // The person whose statistics these are, handed over by the screen that hosts them.
        memberId = ((User) getArguments().getSerializable("user")).getMemberid();
        // Loads the day view first, since statisticsType starts at 0.
        refreshPage();

        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id maps to the year view, including -1 when the group is
                // cleared.
                if (checkedId == R.id.rb_day) {
                    statisticsType = 0;
                } else if (checkedId == R.id.rb_week) {
                    statisticsType = 1;
                } else if (checkedId == R.id.rb_month) {
                    statisticsType = 2;
                } else {
                    statisticsType = 3;
                }
                // Each tab switch reloads around today and drops any earlier pick.
                refreshPage();
            }
        });
    }

    /**
     * Builds the arguments a chart page needs. xLength is the number of x-axis slots: 24 hours, 7
     * days, the days of the month shown, or 12 months.
     */
    private Bundle createWeightBundle(int year, int month, int value) {
        Bundle bundle = new Bundle();

        int xLength;
        List<Weight> list;
        if (statisticsType == 0) {
            xLength = 24;    // 小时为最小单位
            // In day view both month and value, the day, select the data.
            list = WeightManager.the().gettPerDayWeights(year, month, value, memberId);
        } else if (statisticsType == 1) {
            xLength = 7;// 一周7天
            // Weeks are numbered within the year, so the month is not part of this query.
            list = WeightManager.the().gettPerWeekWeights(year, value, memberId);
        } else if (statisticsType == 2) {
            // The days of the month shown, whose number is the value.
            Calendar shown = Calendar.getInstance();
            // value is 1-based while Calendar months are 0-based; value 2 in 2016 gives February
            // 1, and getActualMaximum then returns 29.
            shown.set(year, value - 1, 1);
            xLength = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
            list = WeightManager.the().gettPerMonthWeights(year, value, memberId);
        } else {
            // A year page charts its months, so it has twelve slots.
            xLength = 12;
            list = WeightManager.the().gettPerYearWeights(year, memberId);
        }

        // These keys are what the chart page reads; month is passed through as given even where
        // the query did not use it.
        bundle.putInt("type", statisticsType);
        bundle.putInt("xLength", xLength);
        // The cast needs the returned list to be Serializable, or it throws ClassCastException.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("value", value);
        bundle.putString("memberId", memberId);
        return bundle;
    }

    /**
     * Always reloads around today's year and month.
     */
    private void refreshPage() {
        // A reload lands on the newest page, and the calendar dialog is rebuilt for current data.
        selectedDay = -1;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Calendar.MONTH is 0-based, hence the +1; every loader works with months 1 to 12.
        if (statisticsType == 0) {
            loadDaysPage(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        } else if (statisticsType == 1) {
            loadWeeksPage(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        } else if (statisticsType == 2) {
            loadMonthsPage(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        } else {
            loadYearsPage(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }
        // 天显示日历即可，周月年显示选择器,单独处理点击事件

    }

    private void loadDaysPage(int year, int month) {
        // Days of the given month that have data; each becomes a page.
        List<Integer> days = WeightManager.the().getDaysOfMonth(year, month, memberId);
        loadWeightPages(days, year, month);
    }

    private void loadWeeksPage(int year, int month) {
        // Week pages span the whole year; month is kept only for titles and bundles.
        List<Integer> weeks = WeightManager.the().getWeeksOfYear(year, memberId);
        loadWeightPages(weeks, year, month);
    }

    /** One page for the year when any of its months has data. */
    private void loadYearsPage(int year, int month) {
        List<Integer> years = new ArrayList<>();
        if (!CommonUtils.isEmpty(WeightManager.the().getMonthsOfYear(year, memberId)))
            years.add(year);
        // An empty list gives no pages and a title for today.
        loadWeightPages(years, year, month);
    }

    private void loadMonthsPage(int year, int month) {
        // Month numbers with data in the year, each a page.
        List<Integer> months = WeightManager.the().getMonthsOfYear(year, memberId);

        loadWeightPages(months, year, month);
    }

    /**
     * Shared by every load: records year and month, replaces selectedValues, rebuilds one empty
     * page fragment per value, then chooses the page and title.
     */
    private void loadWeightPages(List<Integer> dates, int year, int month) {
        currentYear = year;
        currentMonth = month;
        // Cleared before the empty check, so an empty load leaves no values behind for
        // updateWeightFragment.
        selectedValues.clear();

        if (CommonUtils.isEmpty(dates)) {
            // todayWithoutData makes updateTitle ignore value and show today's date parts.
            updateTitle(year, month, -1, true);
        } else {
            selectedValues.addAll(dates);
        }

        // New fragments on each load, so every page's list starts empty and is filled on demand.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < selectedValues.size(); i++) {
            fragments.add(new WeightPerDayFragmentImpl());
        }

        if (pagerAdapter == null) {
            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            circleIndicator.setViewPager(viewPager);
            // The indicator is bound to the pager but kept invisible.
            circleIndicator.setVisibility(View.INVISIBLE);
            // Keeps up to three pages on each side alive.
            viewPager.setOffscreenPageLimit(3);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Logger.d("onPageSelected=" + position);
                    // Reached for swipes and for setCurrentItem to a different index; the chart is
                    // filled after the delay.
                    currentPage = position;
                    updateWeightFragment();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // currentPage still holds its value from the previous load until it is reset below.
            pagerAdapter.setFragments(fragments);
        }

        if (fragments.size() > 0) {
            // 设置当前的page 为空时的状态
            if (currentPage == selectedValues.size() - 1) {
                WeightPerDayFragmentImpl fragment = (WeightPerDayFragmentImpl) pagerAdapter.getItem(currentPage);
                if (CommonUtils.isEmpty(fragment.getList())) {
                    if (statisticsType == 2) {
                        // In month view the page's value is the month itself, so currentMonth
                        // follows it.
                        currentMonth = selectedValues.get(currentPage);
                        fragment.setWeightData(createWeightBundle(currentYear, currentMonth, selectedValues.get(currentPage)));
                    } else {
                        fragment.setWeightData(createWeightBundle(currentYear, month, selectedValues.get(currentPage)));
                    }
                }
            }
            // An explicit pick from a picker or calendar jumps to that value's page. If the value
            // is absent, or nothing was picked, the newest page is used.
            currentPage = selectedValues.size() - 1;
            // Example: with values [3, 7, 12], selectedDay 7 gives page 1, and selectedDay 5 keeps
            // page 2.
            if (-1 != selectedDay) {
                for (int i = 0; i < selectedValues.size(); i++) {
                    if (selectedDay == selectedValues.get(i)) {
                        currentPage = i;
                        break;
                    }
                }
            }
            if (statisticsType == 2) {
                // Month titles use the page's month, e.g. values [1, 4] on page 1 give the title
                // year-4.
                currentMonth = selectedValues.get(currentPage);
                updateTitle(year, currentMonth, selectedValues.get(currentPage), false);
            } else {
                updateTitle(year, month, selectedValues.get(currentPage), false);
            }

            if (currentPage == viewPager.getCurrentItem()) {
                // setCurrentItem reports no selection for the page already shown.
                updateWeightFragment();
            }
            // For a different index this triggers onPageSelected, which fills that page after the
            // delay.
            viewPager.setCurrentItem(currentPage);
        } else {
            // selectedDay is reset only when there is no data; after a jump it stays until the
            // next refreshPage.
            selectedDay = -1;// 没有数据，重置
        }
    }

    /**
     * Writes txtDay as dash-separated parts that onEventMainThread later splits: day y-m-d, week
     * y-w, month y-m, year y.
     */
    private void updateTitle(int year, int month, int value, boolean todayWithoutData) {
        String title;
        if (todayWithoutData) {
            if (statisticsType == 0) {
                // The day comes from the creation-time calendar, while year and month are the
                // arguments.
                title = year + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            } else if (statisticsType == 1) {
                // The week is computed from the current time, not from the stored calendar.
                title = year + "-" + WeightManager.the().getWeekOfYear(Calendar.getInstance());
            } else if (statisticsType == 2) {
                title = year + "-" + month;
            } else {
                // Year view shows the stored calendar's year and ignores the argument.
                title = "" + calendar.get(Calendar.YEAR);
            }

        } else {
            if (statisticsType == 0) {
                title = year + "-" + month + "-" + value;
            } else if (statisticsType == 1) {
                title = year + "-" + value;
            } else if (statisticsType == 2) {
                title = year + "-" + month;
            } else {
                title = year + "";
            }
        }
        txtDay.setText(title);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case 65539:
            case 131073:
            case 131074:
                // These three event types carry a User whose member id replaces the current one
                // before reloading.
                memberId = ((User) event.getObject()).getMemberid();
                refreshPage();
                break;
            case 262144:
                refreshPage();
                break;
            case 262146:
                // 显示某日|周|月体重管理页面
                String[] split = txtDay.getText().toString().split("-");
                // There is no year-view branch, so this event does nothing there.
                if (statisticsType == 0) {
                    WeightManageActivity_.intent(context).extra("list", (Serializable) selectedValues)
                            .extra("year", Integer.parseInt(split[0])).extra("month", Integer.parseInt(split[1]))
                            .extra("value", Integer.parseInt(split[2])).extra("type", statisticsType).extra("user", MApp.currentUser)
                            .start();
                } else if (statisticsType == 1) {
                    // Week and month pass -1 as month; value is the second title part, a week or
                    // month number.
                    WeightManageActivity_.intent(context).extra("list", (Serializable) selectedValues)
                            .extra("year", Integer.parseInt(split[0])).extra("month", -1)
                            .extra("value", Integer.parseInt(split[1])).extra("type", statisticsType).extra("user", MApp.currentUser)
                            .start();
                } else if (statisticsType == 2) {
                    WeightManageActivity_.intent(context).extra("list", (Serializable) selectedValues)
                            .extra("year", Integer.parseInt(split[0])).extra("month", -1)
                            .extra("value", Integer.parseInt(split[1])).extra("type", statisticsType).extra("user", MApp.currentUser)
                            .start();
                }
                break;
            default:
                break;
        }
    }

    @Click({R.id.txt_day})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_day:
                // Day view uses the calendar dialog instead of the grid picker.
                if (statisticsType == 0) {
                    // 选择天，使用日历
                    showCalendarDialog();
                    return;
                }

                // 周 月 选择年 年选择年份
                List<CalendarItem> months = new ArrayList<>();
                // Index to highlight in the current year's grid.
                int selection;
                Calendar calendar = Calendar.getInstance();
                if (statisticsType == 1) {
                    // getWeekOfYear is 1-based, so subtracting 1 gives the grid index; the week
                    // items themselves are built per year in showYearPicker.
                    selection = WeightManager.the().getWeekOfYear(calendar) - 1;
                } else if (statisticsType == 2) {
                    // 初始化 select
                    selection = calendar.get(Calendar.MONTH);
                    for (int i = 1; i <= 12; i++) {
                        months.add(new CalendarItem(i + ""));
                    }
                } else {
                    int year = calendar.get(Calendar.YEAR);
                    // Years run from 2015 to now; in 2017 the items are 2015, 2016 and 2017, and
                    // selection 2 picks the last.
                    for (int i = 2015; i <= year; i++) {
                        months.add(new CalendarItem(i + ""));
                    }
                    selection = year - 2015;
                }

                showYearPicker(months, selection);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one grid page per year from 2015 to the stored calendar's year. Week view builds a
     * fresh list of week numbers per year; other views share the items passed in. A tap on an item
     * with data reloads the pages for that value.
     */
    private void showYearPicker(List<CalendarItem> months, int selection) {
        // Replaces any open dialog so only one exists.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        View view = inflater.inflate(R.layout.dialog_calendar_gridview, null);

        final TextView txtTitle = (TextView) view.findViewById(R.id.txt_day);
        final ImageView imgLeft = (ImageView) view.findViewById(R.id.img_left);
        final ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_calendar);

        // Created before the listeners so their handlers can dismiss it.
        dialog = new AlertDialog.Builder(context, R.style.CalendarDialog).create();

        List<GridView> gridViews = new ArrayList<>();
        txtTitle.setText(calendar.get(Calendar.YEAR) + "");
        // Page i stands for year 2015 + i; with the calendar in 2017 there are three pages.
        for (int i = 0; i <= calendar.get(Calendar.YEAR) - 2015; i++) {
            GridView gridView = new GridView(context);
            gridView.setNumColumns(7);
            gridView.setGravity(Gravity.CENTER);
            List<Integer> markedItems = null;
            int marked = 2015 + i;
            if (statisticsType == 1) {
                months = new ArrayList<>();
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.YEAR, marked);
                // getMaximum is the largest week number Calendar allows for any year, so each year
                // gets that many items.
                int weekOfYear = instance.getMaximum(Calendar.WEEK_OF_YEAR);
                for (int j = 1; j <= weekOfYear; j++) {
                    months.add(new CalendarItem(j + ""));
                }
                // Week numbers with data in that page's year; month view uses months instead, and
                // year view leaves this null.
                markedItems = WeightManager.the().getWeeksOfYear(marked, memberId);
            } else if (statisticsType == 2) {
                markedItems = WeightManager.the().getMonthsOfYear(marked, memberId);
            }

            final CalendarAdapter adapter = new CalendarAdapter(context, months, R.layout.item_calendar_grid,
                    i == calendar.get(Calendar.YEAR) - 2015 ? selection : -1, markedItems);
            gridView.setAdapter(adapter);
            adapter.setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    CalendarItem calendarItem = (CalendarItem) adapter.getItem(position);
                    // An item whose isChecked is false shows the no-data toast and closes the
                    // dialog without reloading.
                    if (!calendarItem.isChecked()) {
                        ToastUtil.show(context, R.string.no_data);
                        dialog.dismiss();
                    } else {
                        int month = Integer.parseInt(calendarItem.getName());
                        // The year comes from the dialog title, which follows the page shown.
                        int year = Integer.parseInt(txtTitle.getText().toString());
                        txtDay.setText(year + "-" + month);
                        // Stored so loadWeightPages jumps to the page with this week or month
                        // number.
                        selectedDay = month;
                        if (statisticsType == 1) {
                            // Week view keeps currentMonth, since weeks do not use the month.
                            loadWeeksPage(year, currentMonth);
                        } else if (statisticsType == 2) {
                            loadMonthsPage(year, month);
                        }
                        dialog.dismiss();
                    }
                }
            });
            gridViews.add(gridView);
        }

        viewPager.setAdapter(new GridPagerAdapter(context, gridViews));
        // Opens on the last page, the stored calendar's year, matching the title set above.
        viewPager.setCurrentItem(gridViews.size() - 1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes; the arrow buttons also set it themselves.
                txtTitle.setText((2015 + position) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = Integer.parseInt(txtTitle.getText().toString());
                // Stops at 2015, the first page.
                if (year - 1 >= 2015) {
                    txtTitle.setText((year - 1) + "");
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } else {
                    ToastUtil.show(context, R.string.no_data);
                }
            }
        });

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = Integer.parseInt(txtTitle.getText().toString());
                // Stops at the stored calendar's year, the last page.
                if (year + 1 <= calendar.get(Calendar.YEAR)) {
                    txtTitle.setText((year + 1) + "");
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    ToastUtil.show(context, R.string.no_data);
                }
            }
        });


        // Padding of 20 on the left and right, none on top or bottom.
        dialog.setView(view, 20, 0, 20, 0);
        dialog.show();

    }

    /**
     * Builds the day calendar once and reuses the dialog on later taps until refreshPage or
     * showYearPicker drops it.
     */
    private void showCalendarDialog() {
        if (dialog == null) {
            View view = inflater.inflate(R.layout.dialog_calendar_viewpager, null);
            final CalendarPickerViewPager calendarPager = (CalendarPickerViewPager) view.findViewById(R.id.calendar_viewpager);


            Calendar start = Calendar.getInstance();
            start.set(2015, Calendar.AUGUST, 1);
            Calendar end = Calendar.getInstance();
            // One day past today; in a lenient Calendar a day past the month's end rolls over, so
            // January 31 becomes February 1.
            end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH) + 1);

            Date selectedDate = new Date();
            calendarPager.init(start.getTime(), end.getTime())
                    .withSelectedDate(selectedDate);

            dialog = new AlertDialog.Builder(context, R.style.CalendarDialog).create();

            calendarPager.setOnDateSelectedListener(new CalendarPickerViewPager.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    // yyyy-MM-dd gives year, 1-based month and day as parts 0, 1 and 2.
                    SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = dateTime.format(date);
                    String[] split = dateStr.split("-");

                    // Only the day of the month is checked, against markedDays for the month last
                    // shown.
                    if (!hasData(Integer.parseInt(split[2]))) {
                        ToastUtil.show(context, R.string.no_data);
                        dialog.dismiss();
                        return;
                    }
                    // Set before loading so loadWeightPages jumps to this day's page.
                    selectedDay = Integer.parseInt(split[2]);

                    loadDaysPage(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                    // Set after loading, replacing the title loadWeightPages wrote with the
                    // zero-padded date; both split into the same numbers.
                    txtDay.setText(dateStr);

                    dialog.dismiss();
                }

                @Override
                public void onDateUnselected(Date date) {
                }
            });

            calendarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The marks for the new month arrive 500 ms later through the delayed call.
                    updateCalendarPage(calendarPager, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The month shown first gets its days with data marked too, not only later pages.
            updateCalendarPage(calendarPager, calendarPager.getCurrentItem());
            dialog.setView(view, 20, 0, 20, 0);
        }
        dialog.show();
    }

    /**
     * Linear scan of markedDays; false when it is null or empty, e.g. before the first delayed
     * updateCalendarPage has run.
     */
    private boolean hasData(int day) {
        if (!CommonUtils.isEmpty(markedDays)) {
            for (int d : markedDays) {
                if (d == day) return true;
            }
        }
        return false;
    }

    /**
     * Expects a page title of the form year-month; any other title leaves markedDays unchanged.
     */
    @UiThread(delay = 500)
    public void updateCalendarPage(CalendarPickerViewPager calendarPager, int position) {
        String title = calendarPager.getTitle(position);
        String[] split = title.split("-");
        if (split != null && split.length == 2) {
            // markedDays is shared with hasData, so a pick is checked against the month whose page
            // was updated last.
            markedDays = WeightManager.the().getDaysOfMonth(Integer.parseInt(split[0]), Integer.parseInt(split[1]), memberId);
            calendarPager.updateInitCellViews(markedDays, position);
        }
    }

    /**
     * Fills the shown page's chart only when its list is empty, so pages already filled keep their
     * data.
     */
    @UiThread(delay = 500)
    public void updateWeightFragment() {
        // currentPage can lie past the end after a load with fewer values, or be 0 with an empty
        // list; the call then does nothing.
        if (currentPage >= selectedValues.size()) {
            return;
        }
        if (statisticsType == 2) {
            // 月视图下，标题的月份取当前页的值
            currentMonth = selectedValues.get(currentPage);
        }
        updateTitle(currentYear, currentMonth, selectedValues.get(currentPage), false);
        WeightPerDayFragmentImpl fragment = (WeightPerDayFragmentImpl) pagerAdapter.getItem(currentPage);
        if (CommonUtils.isEmpty(fragment.getList())) {
            fragment.setWeightData(createWeightBundle(currentYear, currentMonth, selectedValues.get(currentPage)));
        }
    }
}
