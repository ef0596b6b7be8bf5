package com.squareup.timessquare;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Small working stand-in for a month-by-month calendar pager, which the served times-square
 * lacks: one page a month between the init dates, each a times-square CalendarPickerView. A page's
 * title is "year-month"; updateInitCellViews highlights the given days of that page's month, and a
 * picked date goes to the listener.
 */
public class CalendarPickerViewPager extends ViewPager {

    public interface OnDateSelectedListener extends CalendarPickerView.OnDateSelectedListener {
    }

    private final List<Calendar> months = new ArrayList<Calendar>();
    private final List<CalendarPickerView> pages = new ArrayList<CalendarPickerView>();
    private Date start, end, selected;
    private OnDateSelectedListener listener;

    public CalendarPickerViewPager(Context context) {
        super(context);
    }

    public CalendarPickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class Initializer {
        /** Selects the date and shows its month. */
        public Initializer withSelectedDate(Date date) {
            selected = date;
            for (int i = 0; i < months.size(); i++) {
                Calendar month = months.get(i);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                if (month.get(Calendar.YEAR) == c.get(Calendar.YEAR) && month.get(Calendar.MONTH) == c.get(Calendar.MONTH))
                    setCurrentItem(i);
            }
            return this;
        }
    }

    public Initializer init(Date startDate, Date endDate) {
        start = startDate;
        end = endDate;
        months.clear();
        pages.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(startDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.getTime().before(endDate)) {
            months.add((Calendar) month.clone());
            pages.add(null);
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return months.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CalendarPickerView page = page(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return new Initializer();
    }

    private CalendarPickerView page(int position) {
        CalendarPickerView page = pages.get(position);
        if (page == null) {
            Calendar first = months.get(position);
            Calendar next = (Calendar) first.clone();
            next.add(Calendar.MONTH, 1);
            Date from = first.getTime().before(start) ? start : first.getTime();
            Date to = next.getTime().after(end) ? end : next.getTime();
            page = new CalendarPickerView(getContext(), null);
            CalendarPickerView.FluentInitializer init = page.init(from, to);
            if (selected != null && !selected.before(from) && selected.before(to))
                init.withSelectedDate(selected);
            page.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    if (listener != null)
                        listener.onDateSelected(date);
                }

                @Override
                public void onDateUnselected(Date date) {
                    if (listener != null)
                        listener.onDateUnselected(date);
                }
            });
            pages.set(position, page);
        }
        return page;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public String getTitle(int position) {
        Calendar month = months.get(position);
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
    }

    public void updateInitCellViews(List<Integer> days, int position) {
        if (days == null)
            return;
        List<Date> dates = new ArrayList<Date>();
        for (int day : days) {
            Calendar c = (Calendar) months.get(position).clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            if (!c.getTime().before(start) && c.getTime().before(end))
                dates.add(c.getTime());
        }
        CalendarPickerView page = page(position);
        page.clearHighlightedDates();
        page.highlightDates(dates);
    }
}
