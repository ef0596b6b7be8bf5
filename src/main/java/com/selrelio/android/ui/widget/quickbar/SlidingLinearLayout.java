/*
 * LinearLayout that intercepts touches exactly as its parent class does, built only through the
 * two-argument constructor used when inflating layout XML.
 */
package com.selrelio.android.ui.widget.quickbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {
    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}
