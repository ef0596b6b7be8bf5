/*
 * Shows StatisticalFragment's screen by binding its annotated views and delaying two of its calls.
 * onCreate installs this instance's notifier while the parent's onCreate runs. onCreateView keeps
 * the root view, inflating fragment_main_tab_statistical when the parent returns none.
 * onViewCreated then fires the notifier, so onViewChanged looks up each annotated view by id,
 * hooks the txtDay click and calls init(). updateCalendarPage and updateWeightFragment run the
 * parent's code 500 ms later on the main thread, and builder() creates instances carrying an
 * argument bundle.
 */
package com.jalbetec.loseweight.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.squareup.timessquare.CalendarPickerViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedStatisticalFragment
    extends StatisticalFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and is fired in onViewCreated.
     */
    private final OnViewChangedNotifier notifier_onViewChanged = new OnViewChangedNotifier();
    private View rootView;
    /**
     * Bound to the main looper, so the delayed runnables below run on the UI thread whichever
     * thread posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static GeneratedStatisticalFragment.StatisticalFragmentBuilder builder() {
        return new GeneratedStatisticalFragment.StatisticalFragmentBuilder();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Looks views up in the kept root view, returning null between onDestroyView and the next
     * onCreateView.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration below lands on it, then restores
        // the previous one so later registrations go back to it.
        OnViewChangedNotifier previousNotifier_onViewChanged = OnViewChangedNotifier.replaceNotifier(notifier_onViewChanged);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_onViewChanged);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the parent returns no view is the layout inflated here, without attaching it
        // to container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_tab_statistical, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        // Cleared before the parent's teardown so findViewById returns null once the hierarchy is
        // gone.
        rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the view fields are still null during that
        // call.
        notifier_onViewChanged.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        rbYear = ((RadioButton) hasViews.findViewById(R.id.rb_year));
        rbMonth = ((RadioButton) hasViews.findViewById(R.id.rb_month));
        txtDay = ((TextView) hasViews.findViewById(R.id.txt_day));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
        circleIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator));
        rgTabs = ((RadioGroup) hasViews.findViewById(R.id.rg_tabs));
        rbDay = ((RadioButton) hasViews.findViewById(R.id.rb_day));
        rbWeek = ((RadioButton) hasViews.findViewById(R.id.rb_week));
        // Only txtDay gets a click binding, and only if the layout contains it.
        if (txtDay!= null) {
            txtDay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    GeneratedStatisticalFragment.this.onClick(view);
                }
            });
        }
        // Called last, after every field is assigned, because init and refreshPage use rgTabs,
        // viewPager, circleIndicator and txtDay.
        init();
    }

    public void updateCalendarPage(final CalendarPickerViewPager calendarPager, final int position) {
        // Each call posts its own runnable, so several calls within 500 ms all run.
        handler_.postDelayed(new Runnable() {
            public void run() {
                GeneratedStatisticalFragment.super.updateCalendarPage(calendarPager, position);
            }
        }, 500);
    }

    public void updateWeightFragment() {
        handler_.postDelayed(new Runnable() {
            public void run() {
                GeneratedStatisticalFragment.super.updateWeightFragment();
            }
        }, 500);
    }

    public static class StatisticalFragmentBuilder
        extends FragmentBuilder<GeneratedStatisticalFragment.StatisticalFragmentBuilder, StatisticalFragment>
    {


        public StatisticalFragment build() {
            GeneratedStatisticalFragment fragment_ = new GeneratedStatisticalFragment();
            // init() later reads the "user" entry from these arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
