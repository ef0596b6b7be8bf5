/*
 * Makes HomeFragment work as a fragment. It keeps the created root view so findViewById works, and
 * once the view exists it binds twelve view fields, gives five of them one shared click listener
 * and calls init. parseWeightData is moved to a background thread and downloadWeightData to the
 * main thread, and each then calls the HomeFragment version. contentView_ lives from onCreateView
 * to onDestroyView, and lookups outside that span give null.
 */
package com.jalbetec.loseweight.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

/**
 * Subclass that wires the views, clicks and threading of ui.home.HomeFragment, the way
 * ui.main.HomeTabFragment does for its twin.
 */
public final class HomeTabFragment extends HomeFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View findViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null instead of throwing.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // HomeFragment's own view is used when it gives one. Only when it returns null is
        // fragment_main_tab_home inflated, unattached, because the fragment manager adds the
        // returned view to the container itself.
        if (contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_main_tab_home, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the old view tree can no longer be reached through findViewById.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after super.onViewCreated, so the fields are rebound and init runs
        // each time a new view is created, for example when the fragment returns from the back
        // stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lastWeightLayout = (RelativeLayout) hasViews.findViewById(R.id.rlayout_last_weight);
        lastWeightText = (TextView) hasViews.findViewById(R.id.txt_last_weight);
        currentWeightText = (TextView) hasViews.findViewById(R.id.txt_current_weight);
        bmiText = (TextView) hasViews.findViewById(R.id.txt_bmi);
        fatText = (TextView) hasViews.findViewById(R.id.txt_fat);
        scoreText = (TextView) hasViews.findViewById(R.id.txt_score);
        manualInputText = (TextView) hasViews.findViewById(R.id.txt_manual_input);
        bleStateText = (TextView) hasViews.findViewById(R.id.txt_ble_state);
        bmiStateText = (TextView) hasViews.findViewById(R.id.txt_bmi_state);
        fatStateText = (TextView) hasViews.findViewById(R.id.txt_fat_state);
        topLayout = (LinearLayout) hasViews.findViewById(R.id.llayout_top);
        listView = (ListView) hasViews.findViewById(R.id.lv);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeTabFragment.this.onClick(view);
            }
        };
        // All five ids share one listener that forwards to onClick, which tells them apart by
        // view. Ids absent from the layout are skipped.
        for (int id : new int[]{R.id.txt_manual_input, R.id.txt_ble_state, R.id.txt_current_weight,
                R.id.txt_bmi, R.id.txt_fat}) {
            View view = hasViews.findViewById(id);
            if (view != null)
                view.setOnClickListener(click);
        }
        init();
    }

    @Override
    public void parseWeightData(final JSONObject jo) {
        // Each call queues its own task and returns at once, and super.parseWeightData then runs
        // off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HomeTabFragment.super.parseWeightData(jo);
                } catch (Throwable e) {
                    // A Throwable from the task goes to the default uncaught-exception handler, as
                    // it would on an ordinary thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void downloadWeightData(final String minTime) {
        // Posting to the main looper makes super.downloadWeightData run on the UI thread after
        // this method returns, whichever thread called it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                HomeTabFragment.super.downloadWeightData(minTime);
            }
        });
    }
}
