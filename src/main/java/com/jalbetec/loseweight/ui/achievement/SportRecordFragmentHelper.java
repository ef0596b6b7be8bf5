/*
 * Concrete subclass of SportRecordFragment that puts its @UiThread and @Background markers into
 * effect. goSportDetail is posted to the main looper, and savePointData runs on
 * BackgroundExecutor. Like the list fragment, onCreate registers this fragment on a private
 * OnViewChangedNotifier, and onViewCreated fires it; onViewChanged then binds listView from id lv
 * and calls init. The root view falls back to layout_common_listview, and the builder returns
 * instances of this class typed as SportRecordFragment.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class SportRecordFragmentHelper extends SportRecordFragment implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * goSportDetail.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only registration and super.onCreate run under this fragment's notifier; the previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerOnViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_common_listview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups after the view is destroyed return null.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SportRecordFragmentBuilder builder() {
        return new SportRecordFragmentBuilder();
    }

    private void registerOnViewChangedListener(Bundle state) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void goSportDetail() {
        // Always posts, even from the main thread, so the detail screen starts on a later turn of
        // the message loop.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                SportRecordFragmentHelper.super.goSportDetail();
            }
        });
    }

    @Override
    public void savePointData(final JSONObject json) {
        // Zero delay: the superclass save starts as soon as the executor runs it, off the calling
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SportRecordFragmentHelper.super.savePointData(json);
                } catch (Throwable e) {
                    // Any throwable from the save is handed to the default uncaught-exception
                    // handler instead of being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.lv));
        // init needs listView already set, because initHeaderView adds its header to it.
        init();
    }

    public static class SportRecordFragmentBuilder extends FragmentBuilder<SportRecordFragmentBuilder, SportRecordFragment> {



        @Override
        public SportRecordFragment build() {
            SportRecordFragmentHelper fragment_ = new SportRecordFragmentHelper();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
