/*
 * Abstract tabbed activity. Its initBase first lets the subclass fill the fragment and title lists
 * through initData, then builds the pager adapter from them and links the tab indicator to the
 * pager.
 */
package com.selrelio.android.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.selrelio.android.R;
import com.selrelio.android.adapter.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerActivity extends BaseNetworkActivity
{
	protected ViewPager viewPager;
	protected TabPageIndicator tabIndicator;
	protected PagerAdapter pagerAdapter;
	protected List<Fragment> fragments = new ArrayList<Fragment>();
	protected List<String> tabTitles = new ArrayList<String>();
	protected List<Integer> tabTitleIds = new ArrayList<Integer>();

	@Override
	protected void initBase()
	{
		super.initBase();

		if (tintManager != null)
			tintManager.setStatusBarTintResource(R.drawable.ActionbarBackground);

		// Must come before the adapter is built, because the adapter and the offscreen limit both
		// read the lists filled here.
		initData();

		setContentView(R.layout.activity_viewpager_tab);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments,
				tabTitles, tabTitleIds);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps every page alive; with 4 fragments, the limit is 4, so no page is ever destroyed
		// while swiping.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
	}

	/**
	 * Subclasses fill fragments together with tabTitles or tabTitleIds here.
	 */
	public abstract void initData();
}
