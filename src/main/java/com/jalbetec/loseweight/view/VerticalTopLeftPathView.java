/*
 * A RelativeLayout holds a start button pinned top-left, a column of item views stacked below it,
 * and a translucent full-size mask. Expanding flies the items out of the button and collapsing
 * folds them back, while the button turns 135 degrees and back. The expanded flag is set only in
 * animation end callbacks, and it decides whether a button tap runs show or hide. setStartMenu
 * must come before setItems, since the item layout rules refer to the button's id. setItems must
 * come before cols and setOnItemClickListener. When startMenuHidden is set, the whole layout is
 * shown only around an expansion.
 */
package com.jalbetec.loseweight.view;

import android.content.Context;
import android.graphics.Color;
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

import com.jalbetec.loseweight.R;

public class VerticalTopLeftPathView extends RelativeLayout {
    /**
     * Null until setItems runs. expand checks for null, but cols and setOnItemClickListener index
     * into it directly.
     */
    private View[] items;
    private View startMenu;
    private View maskView;

    /**
     * Changes only when an item animation ends, so while an animation runs it still holds the
     * previous state.
     */
    private boolean expanded = false;
    /**
     * Milliseconds used by show, hide and item clicks. The button rotation always uses this value,
     * even when cols or expand are given another duration.
     */
    private int animDuration = 300;

    /**
     * Raw pixel margins, assigned straight to LayoutParams.
     */
    private int startMenuLeftMargin = 15;
    private int startMenuTopMargin = 10;
    private int itemTopMargin = 25;

    /**
     * When true, the layout is GONE whenever it is folded.
     */
    private boolean startMenuHidden = false;

    public interface OnItemClickListener {

        void onItemClick(View view, int postion);
    }

    public VerticalTopLeftPathView(Context context) {
        super(context);
        initContentView();
    }

    public VerticalTopLeftPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
    }

    public VerticalTopLeftPathView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initContentView();
    }

    /**
     * Rotates about the button's centre. fillAfter keeps the final angle, 135 when open and 0 when
     * closed. The button is disabled for the duration, so repeated taps cannot start overlapping
     * toggles.
     */
    private void rotateStartMenu(int fromDegrees, int toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(durationMillis);

        rotate.setAnimationListener(new Animation.AnimationListener() {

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

        startMenu.startAnimation(rotate);
    }

    /**
     * Scales the item up to 1.5x about its right-middle edge while fading it out, then sets it
     * GONE so it no longer takes layout space.
     */
    private void animateHide(final View item, int del) {
        AlphaAnimation alpa = new AlphaAnimation(1.0f, 0);
        alpa.setDuration(del);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(del);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(sa);
        set.addAnimation(alpa);
        set.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                item.setVisibility(View.GONE);
            }
        });
        item.startAnimation(set);
    }

    /**
     * Each item shrinks to nothing about its right-middle edge while sliding left by the button's
     * width and up to the button's row. It stays disabled until its animation ends. The mask hide
     * and the button rotation happen inside the loop, so with an empty array neither happens.
     */
    public void cols(int durationMillis) {
        for (int i = 0; i < items.length; i++) {
            final View item = items[i];
            item.setEnabled(false);
            // Vertical distance from the button to the item, taken from current layout positions.
            // Example: button at y 10 and item at y 120 give 110, so the item moves up 110 px.
            float y = -startMenu.getY() + item.getY();
            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,-startMenu.getWidth(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -y);
            translate.setDuration(durationMillis);

            ScaleAnimation scale = new ScaleAnimation(1.f, 0f, 1.f, 0f, Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(durationMillis);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scale);
            set.addAnimation(translate);
            set.setInterpolator(getContext(), android.R.anim.linear_interpolator);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    item.setEnabled(true);
                    item.setVisibility(View.GONE);
                    // Set by each item's end callback, so the flag only turns false once the first
                    // item has finished.
                    expanded = false;
                    if (startMenuHidden) {
                        setVisibility(View.GONE);
                    }
                }
            });

            // Mask visibility is changed only inside this loop.
            maskView.setVisibility(View.GONE);
            rotateStartMenu(135, 0, animDuration);
            item.startAnimation(set);
        }
    }

    /**
     * The reverse of cols: each item starts scaled to zero at the button's offset and grows back
     * into its laid-out place. The mask is shown before the null check, so it appears even when no
     * items were set.
     */
    public void expand(int durationMillis) {
        maskView.setVisibility(View.VISIBLE);
        if (null == items) {
            return;
        }

        for (int i = 0; i < items.length; i++) {
            final View item = items[i];
            item.setEnabled(false);
            float y = -startMenu.getY() + item.getY();
            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, -startMenu.getWidth(), Animation.ABSOLUTE,0, Animation.ABSOLUTE, -y, Animation.ABSOLUTE, 0);
            translate.setDuration(durationMillis);

            ScaleAnimation scale = new ScaleAnimation(0.f, 1.0f, 0.f, 1.f, Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(durationMillis);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scale);
            set.addAnimation(translate);
            set.setInterpolator(getContext(), android.R.anim.linear_interpolator);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Items wait INVISIBLE from setItems or GONE from cols, and become visible
                    // only when their animation starts.
                    item.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    expanded = true;
                    item.setEnabled(true);
                    if (startMenuHidden) {
                        setVisibility(View.VISIBLE);
                    }
                }
            });

            // Like the rotation in cols, this is started once for each item.
            rotateStartMenu(0, 135, animDuration);
            item.startAnimation(set);
        }
    }

    /**
     * Does nothing unless expanded is already true, so a tap made during the opening animation
     * does not collapse anything.
     */
    public void hide() {
        if (expanded) {
            cols(animDuration);
        }
    }

    public void initContentView() {
        // Added before the button and items, so RelativeLayout draws them above it. Alpha 100 of
        // 255 gives roughly 39 percent black.
        maskView = new View(getContext());
        maskView.setBackgroundColor(Color.argb(100, 0, 0, 0));
        LayoutParams maskParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(maskView, maskParams);
        maskView.setVisibility(GONE);
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed. Other actions return false and pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hide();
                    // Hidden directly here because hide() does nothing while expanded is still
                    // false, for example when the mask is tapped mid-expansion.
                    maskView.setVisibility(GONE);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the click listener on every item. Taps on items that are not VISIBLE are ignored. A
     * valid tap folds all items, plays the fade-out on the tapped one, and then reports its
     * zero-based array index.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        for (int i = 0; i < items.length; i++) {
            final View item = items[i];
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == VISIBLE) {
                        cols(animDuration);
                        animateHide(item, animDuration);
                        listener.onItemClick(item, index);
                    }
                }
            });
        }
    }

    /**
     * Stacks the items with a 25 px gap, the first below the button and each later one below the
     * one before, all left-aligned with the button. They are kept INVISIBLE rather than GONE so
     * they are laid out and getY gives real positions for the animations.
     */
    public void setItems(View[] items) {
        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            // Ids 1 to n let each BELOW rule point at the item before. Example: the item at index
            // 2 gets id 3 and sits below id 2.
            item.setId(i + 1);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                lp.addRule(RelativeLayout.BELOW, startMenu.getId());
                lp.topMargin = itemTopMargin;
            } else {
                lp.addRule(RelativeLayout.BELOW, items[i - 1].getId());
                lp.topMargin = itemTopMargin;
            }
            lp.addRule(RelativeLayout.ALIGN_LEFT, startMenu.getId());
            addView(item, lp);
            item.setVisibility(View.INVISIBLE);
        }
        this.items = items;
    }

    /**
     * Pins the button top-left with the margins and gives it a fixed resource id for the items'
     * rules. Its click toggles between hide and show based on the expanded flag.
     */
    public void setStartMenu(View button) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.leftMargin = startMenuLeftMargin;
        lp.topMargin = startMenuTopMargin;
        addView(button, lp);
        startMenu = button;

        startMenu.setId(R.id.vertical_path_view);
        startMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void setStartMenuHide(boolean startMenuHide) {
        this.startMenuHidden = startMenuHide;
        // Passing false stores the flag but does not make the layout visible again.
        if (startMenuHide) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Makes the layout visible before expanding so the opening animation can be seen.
     */
    public void show() {
        if (startMenuHidden) {
            setVisibility(View.VISIBLE);
        }

        if (!expanded) {
            expand(animDuration);
        }
    }

}
