package com.panxw.android.imageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working stand-in for panxw's ImageIndicatorView (not served): a pager of the views added
 * to it with a row of dots for the current page; taps and page changes go to the listeners.
 */
public class ImageIndicatorView extends FrameLayout {

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public interface OnItemChangeListener {
        void onPosition(int position, int totalCount);
    }

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final List<View> views = new ArrayList<View>();
    private OnItemClickListener itemClickListener;
    private OnItemChangeListener itemChangeListener;

    public ImageIndicatorView(Context context) {
        this(context, null);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDots();
                if (itemChangeListener != null)
                    itemChangeListener.onPosition(position, views.size());
            }
        });
    }

    public void addViewItem(View view) {
        final int position = views.size();
        views.add(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.OnItemClick(v, position);
            }
        });
    }

    public void setIsShowButton(boolean show) {
    }

    public void show() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                if (view.getParent() == null)
                    container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 6, 6, 12);
            dots.addView(dot, params);
        }
        refreshDots();
    }

    private void refreshDots() {
        for (int i = 0; i < dots.getChildCount(); i++)
            dots.getChildAt(i).setBackgroundColor(i == viewPager.getCurrentItem() ? 0xffffffff : 0x88ffffff);
    }

    public int getTotalCount() {
        return views.size();
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        itemChangeListener = listener;
    }
}
