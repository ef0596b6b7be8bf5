/*
 * Pages a ViewPager through a list of ready-made GridViews, one grid per page: instantiateItem
 * adds the grid at a position to the pager and returns that same grid as the page key, so
 * isViewFromObject can match pages by identity and destroyItem can detach the same object.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter
{
	/* 数据源 */
	private List<GridView> gridViews;

	public GridPagerAdapter(Context context, List<GridView> gridViews)
	{
		this.gridViews = gridViews;
	}

	@Override
	public int getCount()
	{
		return gridViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(gridViews.get(position));
		return gridViews.get(position);
	}

}
