/*
 * Builds a floating menu: a start view pinned to the bottom-right corner, a column of item views
 * stacked above it, and a full-size overlay behind them. Tapping the start view runs expand, which
 * grows each item out of the start view while turning it to -135 degrees, or cols, which shrinks
 * them back into it, hides them and turns it back; expanded, set only when an item animation ends,
 * chooses which. setStartMenu must run before setItems, and setItems before
 * setOnItemClickListener, since each reads what the previous one stored.
 */
package com.selrelio.android.ui.widget.path;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.selrelio.android.R;

public class VerticalPathView extends RelativeLayout {
    /**
     * Items from the one directly above the start view upward; null until setItems runs, and
     * expand, cols and setOnItemClickListener all dereference it.
     */
    private View[] items;
    /**
     * Changes only when an item animation ends, not while the animations run.
     */
    private boolean expanded = false;

    private View overlay;
    private View startMenu;

    /**
     * Milliseconds used by the tap handlers and by every start view rotation, even when expand or
     * cols is given another duration.
     */
    private int animDuration = 300;
    /**
     * Margins are read only in setStartMenu, as pixels, so their setters must be called before it
     * to take effect.
     */
    private int menuMarginRight = 16;
    private int menuMarginTop = 56;
    private int menuMarginBottom = 26;

    private int itemBottomMargin = 26;

    /**
     * Pivots on the start view's center, and fillAfter keeps it turned while the menu is open.
     * Disabling the start view during the turn keeps its click listener from starting a second
     * toggle mid-animation.
     */
    private void rotateMenu(int fromDegress, int toDegress, int duration) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegress, toDegress, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                startMenu.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startMenu.setEnabled(true);
            }
        });
        startMenu.startAnimation(rotateAnimation);
    }

    /**
     * Grows the view to 1.5 times its size around its right-middle point while fading it out.
     * Without fillAfter the view would snap back when the animation ends, so it is set GONE then.
     */
    private void fadeOutView(final View view, int duration) {
        AnimationSet animationSet;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);

        scaleAnim.setDuration(duration);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Each item is disabled, moved toward the start view while shrinking to nothing, then set GONE
     * and re-enabled when its animation ends. The overlay hides at once, and the rotation is
     * restarted once per item, so with no items the start view never turns back.
     */
    public void cols(int animDuration) {
        AnimationSet animationSet;
        for (int i = 0; i < items.length; i++) {
            final View currentView = items[i];
            currentView.setEnabled(false);

            float currStartX = (float) 0.0;
            // Computed in int before becoming a float: a start view 101 pixels wide gives -101 / 2
            // = -50.
            float currEndX = -1 * startMenu.getWidth() / 2;
            float currStartY = (float) 0.0;
            // Offset that lands the item's top on the start view's top: with the start view at y
            // 800 and the item at y 600, the item moves 200 pixels down.
            float currEndY = startMenu.getY() - currentView.getY();

            TranslateAnimation translateAnimation = new TranslateAnimation(currStartX, currEndX, currStartY, currEndY);
            translateAnimation.setDuration(animDuration);

            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f);
            scaleAnim.setDuration(animDuration);
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnim);
            animationSet.addAnimation(translateAnimation);
            animationSet.setInterpolator(getContext(), android.R.anim.linear_interpolator);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    currentView.setEnabled(true);
                    currentView.setVisibility(GONE);
                    expanded = false;
                }
            });

            overlay.setVisibility(View.GONE);
            // Uses the field, not the parameter, so the rotation and the item motion may differ in
            // length.
            rotateMenu(-135, 0, this.animDuration);
            currentView.startAnimation(animationSet);
        }
    }

    /**
     * The overlay is shown first so that a touch outside the items collapses the menu. Each item
     * then starts at the start view with zero scale, becomes visible only when its animation
     * starts, and stays disabled until it ends.
     */
    public void expand(int animDuration) {
        AnimationSet animationSet;
        overlay.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.length; i++) {
            final View currentView = items[i];
            currentView.setEnabled(false);

            float currStartX = -1 * startMenu.getWidth() / 2;
            float currEndX = (float) 0.0;
            float currStartY = startMenu.getY() - currentView.getY();
            float currEndY = (float) 0.0;

            TranslateAnimation translateAnimation = new TranslateAnimation(currStartX, currEndX, currStartY, currEndY);
            translateAnimation.setDuration(animDuration);

            ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f);
            scaleAnim.setDuration(animDuration);
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnim);
            animationSet.addAnimation(translateAnimation);
            animationSet.setInterpolator(getContext(), android.R.anim.linear_interpolator);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    currentView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    expanded = true;
                    currentView.setEnabled(true);
                }
            });

            rotateMenu(0, -135, this.animDuration);
            currentView.startAnimation(animationSet);
        }
    }

    public int getItemBottomMargin() {
        return itemBottomMargin;
    }

    /**
     * Added as the first child, so the start view and items added later are drawn and receive
     * touches above it. It stays GONE until expand; a touch-down on it collapses the menu and
     * consumes the event.
     */
    public void initContentView() {
        overlay = new View(getContext());
        LayoutParams overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(overlay, overlayParams);
        overlay.setVisibility(View.GONE);

        overlay.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cols(animDuration);
                    overlay.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }

        });
    }

    public VerticalPathView(Context context) {
        super(context);
        initContentView();
    }

    public VerticalPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
    }

    public VerticalPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContentView();
    }

    public void setItemBottomMargin(int itemBottomMargin) {
        this.itemBottomMargin = itemBottomMargin;
    }

    /**
     * Item ids i + 1 let each item be placed ABOVE the previous one: the first sits on the start
     * view with no margin, the rest are spaced by itemBottomMargin, and all align with the start
     * view's right edge. INVISIBLE keeps them in layout, so they have positions before the first
     * expand.
     */
    public void setItems(View[] items) {
        for (int i = 0; i < items.length; i++) {
            View currItem = items[i];
            currItem.setId(i + 1);

            LayoutParams params = new LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.addRule(RelativeLayout.ABOVE, startMenu.getId());
            } else {
                params.addRule(RelativeLayout.ABOVE, items[i - 1].getId());
                params.bottomMargin = itemBottomMargin;
            }

            params.addRule(ALIGN_RIGHT, startMenu.getId());

            this.addView(currItem, params);
            currItem.setVisibility(INVISIBLE);
        }

        this.items = items;
    }

    public void setMenuMarginBottom(int menuMarginBottom) {
        this.menuMarginBottom = menuMarginBottom;
    }

    public void setMenuMarginRight(int menuMarginRight) {
        this.menuMarginRight = menuMarginRight;
    }

    public void setMenuMarginTop(int menuMarginTop) {
        this.menuMarginTop = menuMarginTop;
    }

    /**
     * A click on a VISIBLE item collapses the menu, then starts the fade-out on that item, so it
     * is the last animation started there, and reports the item and its array index at once,
     * before any animation ends.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        for (int i = 0; i < items.length; i++) {
            final View item = items[i];
            final int pos = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == View.VISIBLE) {

                        cols(animDuration);

                        fadeOutView(item, animDuration);

                        listener.onItemClick(item, pos);
                    }
                }
            });
        }
    }

    /**
     * Margins come from the current fields; the fixed resource id is what setItems anchors the
     * first item and the right alignment to.
     */
    public void setStartMenu(View startMenuView) {
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);

        params.rightMargin = menuMarginRight;
        params.bottomMargin = menuMarginBottom;
        params.topMargin = menuMarginTop;

        this.addView(startMenuView, params);
        startMenu = startMenuView;
        startMenu.setId(R.id.vertical_path_view);

        startMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (expanded) {
                    cols(animDuration);
                } else {
                    expand(animDuration);
                }
            }

        });
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
