/*
 * Subclass of DietRecordFragment that keeps its root view, inflating layout_common_listview when
 * the parent returns none, and binds the pull-to-refresh list from id lv into listView before
 * calling init(). onCreate registers this fragment on a private OnViewChangedNotifier and then
 * restores the previous one. onViewCreated later fires that notifier, which leads to
 * onViewChanged. findViewById searches only the stored root, so it returns null before
 * onCreateView and after onDestroyView.
 */
package com.jalbetec.loseweight.ui.achievement;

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

public final class AchievementListFragment extends DietRecordFragment implements HasViews, OnViewChangedListener
{
	private View									contentView_;
	private final OnViewChangedNotifier				onViewChangedNotifier_	= new OnViewChangedNotifier();
	
	private void registerOnViewChangedListener(Bundle state)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	
	public static AchievementListFragmentBuilder builder()
	{
		return new AchievementListFragmentBuilder();
	}
	
	@Override
	public View findViewById(int id)
	{
		return contentView_ == null ? null : contentView_.findViewById(id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The swap has to wrap the registration so this fragment lands on its own notifier;
		// restoring the previous one afterwards leaves any outer notifier as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		registerOnViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null)
		{
			contentView_ = inflater.inflate(R.layout.layout_common_listview, container, false);
		}
		return contentView_;
	}
	
	@Override
	public void onDestroyView()
	{
		// Cleared before super so view lookups made during or after teardown return null.
		contentView_ = null;
		super.onDestroyView();
	}
	
	@Override
	public void onViewChanged(HasViews hasViews)
	{
		listView = (PullToRefreshListView) hasViews.findViewById(R.id.lv);
		init();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Firing here means listView is bound and init runs only once the view hierarchy exists.
		onViewChangedNotifier_.notifyViewChanged(this);
	}
	
	public static class AchievementListFragmentBuilder extends FragmentBuilder<AchievementListFragmentBuilder, DietRecordFragment>
	{
		@Override
		public DietRecordFragment build()
		{
			// build() is typed to DietRecordFragment, but the instance is this subclass, so the
			// view binding above takes effect.
			AchievementListFragment fragment_ = new AchievementListFragment();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
	
}
