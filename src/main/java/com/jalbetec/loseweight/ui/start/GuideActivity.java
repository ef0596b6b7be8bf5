/*
 * Shows a swipeable first-run guide. init builds four pages: three picture pages that share one
 * layout, then a closing page with its own layout. It hands them to a FragmentTabAdapter on the
 * ViewPager and attaches a CirclePageIndicator to that pager, so its dots follow the current page.
 */
package com.jalbetec.loseweight.ui.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.FragmentTabAdapter;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.selrelio.android.device.ActivityStack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends MBaseActivity {

    @ViewById(R.id.view_pager)
    ViewPager viewPager;
    @ViewById(R.id.circle_indicator)
    CirclePageIndicator circleIndicator;
    @Override
    protected void initWindow(Bundle savedInstanceState) {
        // Assigned before super.initWindow, so the value is already in place when the base method
        // runs.
        noTitle = true;
        super.initWindow(savedInstanceState);
    }
    FragmentTabAdapter pagerAdapter;
    private List<Fragment> fragments;

    @AfterViews
    public void init() {
        actionBar.hide();
        ActivityStack.pushActivity(this);
        titleView.setText(R.string.app_name);

        fragments = new ArrayList<>();
        // The list order is the swipe order: guide_one, guide_two, guide_three, then the end page.
        GuidePageFragment fragment = new GuidePageFragment();
        fragment.setLayoutId(R.layout.fragment_guide);
        fragment.setImgResId(R.mipmap.guide_one);
        fragments.add(fragment);

        fragment = new GuidePageFragment();
        fragment.setLayoutId(R.layout.fragment_guide);
        fragment.setImgResId(R.mipmap.guide_two);
        fragments.add(fragment);

        fragment = new GuidePageFragment();
        fragment.setLayoutId(R.layout.fragment_guide);
        fragment.setImgResId(R.mipmap.guide_three);
        fragments.add(fragment);

        // The end page gets no image id, so its imgResId stays 0 and GuidePageFragment.onResume
        // skips the image step.
        fragment = new GuideEndFragment();
        fragment.setLayoutId(R.layout.fragment_guide_end);
        fragments.add(fragment);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the indicator takes its page count from the pager's
        // adapter.
        circleIndicator.setViewPager(viewPager);
    }

    /**
     * Empty body, so nothing runs here when the window attaches, not even the superclass method.
     */
    @Override
    public void onAttachedToWindow() {
    }
}
