/*
 * Subclass of AchievementFragment that binds its views by id and wires its clicks before calling
 * init. onCreate registers this fragment on its own notifier, onCreateView keeps the root view,
 * onViewCreated fires the notifier, and onViewChanged looks up every field, sets the click
 * listeners and finally calls init. findViewById answers from the kept root, so lookups only work
 * between onCreateView and onDestroyView. Builder creates this subclass with the builder's
 * arguments.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementFragmentBinder
				extends AchievementFragment
				implements HasViews, OnViewChangedListener
{

	private View rootView;
	
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The class-wide notifier is swapped for this instance's own while init_ registers the
		// listener, then restored, so the registration lands on this fragment's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		
	}
	
	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView or after onDestroyView, so view lookups outside that
		// span find nothing.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(id);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to inflating the achievement layout, without attaching it, when the parent
		// returns no view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab_achievement, container, false);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// Cleared before the parent's teardown so the destroyed view is not kept.
		rootView = null;
		super.onDestroyView();
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the parent so the view exists; this triggers onViewChanged for this fragment.
		onViewChangedNotifier_.notifyViewChanged(this);
	}
	@Override
	public void onViewChanged(HasViews hasViews) {
		
		// Any lookup may give null if the id is missing from the layout.
		owFatText = ((TextView) hasViews.findViewById(R.id.txt_ow_fat));
		loseDaysText = ((TextView) hasViews.findViewById(R.id.txt_lose_days));
		dateText = ((TextView) hasViews.findViewById(R.id.txt_date));
		stateText = ((TextView) hasViews.findViewById(R.id.txt_state));
		rightButton = ((Button) hasViews.findViewById(R.id.btn_right));
		thinHealthText = ((TextView) hasViews.findViewById(R.id.txt_thin_health));
		bmiText = ((TextView) hasViews.findViewById(R.id.txt_bmi));
		scrollTipText = ((TextView) hasViews.findViewById(R.id.txt_scroll_tip));
		pullRefreshScrollView = ((ScrollView) hasViews.findViewById(R.id.pull_refresh_scrollview));
		picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
		perMonthLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_per_month));
		loseWeightText = ((TextView) hasViews.findViewById(R.id.txt_lose_weight));
		stateImage = ((ImageView) hasViews.findViewById(R.id.img_state));
		viewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
		seekBar = ((SeekBar) hasViews.findViewById(R.id.seek_bar));
		leftButton = ((Button) hasViews.findViewById(R.id.btn_left));
		circleIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circle_indicator));
		daysText = ((TextView) hasViews.findViewById(R.id.txt_days));
		averageText = ((TextView) hasViews.findViewById(R.id.txt_average));
		picLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_pic));
		loseWeightValueText = ((TextView) hasViews.findViewById(R.id.txt_lose_weight_value));
		healthOwText = ((TextView) hasViews.findViewById(R.id.txt_health_ow));
		
		
		// Listeners are set only on views that were found; all three send the click to
		// onArrowClick, which tells them apart by id.
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AchievementFragmentBinder.this.onArrowClick(view);
				}

			}
			);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AchievementFragmentBinder.this.onArrowClick(view);
				}

			}
			);
		}
		if (scrollTipText != null) {
			scrollTipText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AchievementFragmentBinder.this.onArrowClick(view);
				}

			}
			);
		}
		// Called last so every field is bound before setupSeekBar and setupPager use them.
		init();
		
	}
	
	
	
	public static AchievementFragmentBinder.Builder builder() {
		return new AchievementFragmentBinder.Builder();
	}
	
	public static class Builder
		extends FragmentBuilder<AchievementFragmentBinder.Builder, com.jalbetec.loseweight.ui.achievement.AchievementFragment>
	{
		
		

		@Override
		public AchievementFragment build() {
			// Builds the binding subclass, not the bare AchievementFragment, and passes the
			// builder's arguments on.
			AchievementFragmentBinder fragment_ = new AchievementFragmentBinder();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
