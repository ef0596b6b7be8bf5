/*
 * Wraps the "me" tab fragment so that its list, radio buttons, message text and title fields are
 * bound from the fragment_tab_me layout before init runs. onCreate registers this instance with
 * its own notifier while the parent's onCreate runs, then restores the previous notifier.
 * onCreateView keeps the root view for findViewById. onViewCreated fires the notifier, which calls
 * onViewChanged. No click listeners are attached here. The nested builder creates this subclass
 * with its arguments.
 */
package com.jalbetec.loseweight.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeTabFragment
    extends MeFragmentBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by findViewById. It is null outside the span from onCreateView to
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MeTabFragment() {
    }

    /**
     * Attaches this fragment to the notifier installed at the moment, which is ours only during
     * onCreate.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static MeFragmentBaseBuilder builder() {
        return new MeFragmentBaseBuilder();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap and restore keep this registration from landing on another fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the tab layout only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_me, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so lookups made during the parent's teardown get null.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and init must cope with that.
        listView = ((PullToZoomListViewEx) hasViews.findViewById(R.id.listview));
        floatTabGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_float_tabs));
        floatPublishRadio = ((RadioButton) hasViews.findViewById(R.id.rb_float_publish));
        floatFansRadio = ((RadioButton) hasViews.findViewById(R.id.rb_float_fans));
        msgText = ((TextView) hasViews.findViewById(R.id.txt_msg));
        titleLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlayout_title));
        floatCollectRadio = ((RadioButton) hasViews.findViewById(R.id.rb_float_collect));
        floatFollowRadio = ((RadioButton) hasViews.findViewById(R.id.rb_float_follow));
        // Called after all eight fields are assigned.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so lookups find views inside contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build() returns a MeTabFragment typed as MeFragmentBase, with the collected arguments.
     */
    public static class MeFragmentBaseBuilder
        extends FragmentBuilder<MeFragmentBaseBuilder, MeFragmentBase>
    {


        @Override
        public MeFragmentBase build() {
            MeFragmentBase fragment_ = new MeTabFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
