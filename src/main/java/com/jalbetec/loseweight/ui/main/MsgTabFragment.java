/*
 * Wraps the message list fragment so that its list field is bound from the fragment_tab_msg layout
 * before init runs. onCreate installs this instance's notifier just long enough to register it.
 * onCreateView keeps the root view for findViewById. onViewCreated fires the notifier, which binds
 * lv and calls init. The nested builder creates this subclass with its arguments.
 */
package com.jalbetec.loseweight.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgTabFragment extends MsgListFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view searched by findViewById. It is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MsgTabFragment() {
    }

    /**
     * Joins whatever notifier is installed at the time, which is ours only inside onCreate.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static MsgFragmentBuilder builder() {
        return new MsgFragmentBuilder();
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
        // The previous notifier is restored after the parent's onCreate, so later fragments do not
        // register with this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_tab_msg when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_msg, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so findViewById returns null from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init uses listView right away (header, adapter), so it must be bound first.
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.lv));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier, which runs onViewChanged and therefore init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build() returns a MsgTabFragment typed as MsgListFragment, carrying the builder's args.
     */
    public static class MsgFragmentBuilder extends FragmentBuilder<MsgFragmentBuilder, MsgListFragment> {

        @Override
        public MsgListFragment build() {
            MsgListFragment fragment_ = new MsgTabFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
