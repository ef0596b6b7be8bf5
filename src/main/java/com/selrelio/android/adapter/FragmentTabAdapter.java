/*
 * Ties a RadioGroup to a list of fragments: checking the button at child index i shows fragment i
 * in the container and hides the others. Each fragment is added on its first show and afterwards
 * only shown or hidden, so it keeps its state. currentTab records which fragment is visible.
 */
package com.selrelio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Switches the fragments shown in a container by a RadioGroup: the radio button at index i shows
 * fragment i. Fragments are added once and then shown or hidden.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private final FragmentActivity activity;
	private final List<Fragment> fragments;
	private final int containerId;
	private final RadioGroup radioGroup;
	/**
	 * Stays -1 until the first showTab; until then getCurrentFragment returns null.
	 */
	private int currentTab = -1;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup radioGroup, int defaultTab) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		this.radioGroup = radioGroup;
		radioGroup.setOnCheckedChangeListener(this);
		showTab(defaultTab);
		// The listener is set first, so this check calls onCheckedChanged, whose showTab returns
		// early because defaultTab is already current.
		radioGroup.check(radioGroup.getChildAt(defaultTab).getId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i).getId() == checkedId)
				showTab(i);
	}

	private void showTab(int index) {
		// Repeat taps and indexes with no fragment, such as extra radio buttons, do nothing.
		if (index == currentTab || index < 0 || index >= fragments.size())
			return;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragments.get(index);
		if (!fragment.isAdded())
			ft.add(containerId, fragment);
		for (int i = 0; i < fragments.size(); i++)
			if (i != index && fragments.get(i).isAdded())
				ft.hide(fragments.get(i));
		ft.show(fragment);
		// Allowing state loss keeps a switch made after the activity saved its state from
		// throwing; that switch may then be lost on restore.
		ft.commitAllowingStateLoss();
		currentTab = index;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return currentTab < 0 ? null : fragments.get(currentTab);
	}
}
