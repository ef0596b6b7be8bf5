/*
 * Feeds a ViewPager the given fragments in order and names each page. The name is a string from
 * titles first, else the string resource in titleIds, read through the fragment's activity.
 */
package com.selrelio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager of fragments whose page titles, for a TabPageIndicator, come from the titles list or,
 * where that has none, from the string resources in titleIds.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	private final List<Fragment> fragments;
	private final List<String> titles;
	private final List<Integer> titleIds;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles,
			List<Integer> titleIds) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
		this.titles = titles;
		this.titleIds = titleIds;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles wins for each index it covers. For example, with two titles and three pages, the
		// third title comes from titleIds.
		if (titles != null && position < titles.size())
			return titles.get(position);
		if (titleIds != null && position < titleIds.size() && !fragments.isEmpty()) {
			Fragment fragment = fragments.get(position);
			// A fragment not yet attached has no activity to resolve the resource, so its title is
			// empty until then.
			if (fragment.getActivity() != null)
				return fragment.getActivity().getString(titleIds.get(position));
		}
		return "";
	}
}
