/*
 * Feeds a ViewPager from a list of fragments, with optional tab icons for the indicator.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager drop and
 * rebuild its pages, and that is what lets setFragments swap the whole set. setFragments first
 * removes the old fragments from the FragmentManager and runs that removal at once, then installs
 * the new list.
 */
package com.jalbetec.loseweight.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 多个Fragment切花的PagerAdapter
 * 
 */
public class FragmentTabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    private int[] iconResIds;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fs) {
        super(fm);
        fragmentManager = fm;
        fragments = fs;
    }

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fs, int[] tabIcons) {
        super(fm);
        fragmentManager = fm;
        fragments = fs;
        iconResIds = tabIcons;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getIconResId(int index) {
        // Without icons every index gives -1; with icons the index must lie within the array.
        return iconResIds == null ? -1 : iconResIds[index];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @SuppressWarnings("rawtypes")
    public void setFragments(List fragments) {
        if (this.fragments != null) {
            // commitAllowingStateLoss lets the removal go ahead even after the state is saved.
            // executePendingTransactions finishes it before the pager asks for new items.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        if (fragments != null && fragments.size() > 0) {
            this.fragments = fragments;
        } else {
            // A null or empty argument clears the current list in place, which leaves 0 pages.
            this.fragments.clear();
        }
        notifyDataSetChanged();
    }
}
