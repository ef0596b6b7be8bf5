/*
 * Subclass started in place of SearchFoodCaloriesActivity that carries out the wiring its
 * annotations ask for. onCreate makes this activity's notifier the current one while the parent's
 * onCreate runs, then sets the layout. Every setContentView variant fires the notifier, which
 * calls onViewChanged to look up the views, attach the search click and run init. The nested
 * builder makes intents aimed at this subclass and launches them from a context, a framework
 * fragment or a support fragment.
 */
package com.jalbetec.loseweight.ui.home.food;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of SearchFoodCaloriesActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class SearchFoodCaloriesActivity_ extends SearchFoodCaloriesActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners to call when the content view is set; this activity registers itself on
     * it in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the one it replaced.
        // That way the registration below, and any made during super.onCreate, land on this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The former notifier is restored before the layout is set, so later registrations made
        // elsewhere do not reach this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so the views exist when onViewChanged runs; init is reached
        // through the override below.
        setContentView(R.layout.activity_search_food_calories);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-view variant notifies only after super has installed the views, so
        // findViewById in onViewChanged can find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for any id the current layout lacks, and the cast passes that
        // null through.
        searchEdit = ((EditText) hasViews.findViewById(R.id.edit_search));
        dishList = ((ListView) hasViews.findViewById(R.id.lv));
        nutritionList = ((ListView) hasViews.findViewById(R.id.lv_nutrition));
        dishNameText = ((TextView) hasViews.findViewById(R.id.txt_name));
        {
            View view = hasViews.findViewById(R.id.btn_search);
            // The search click is attached only if the button exists in the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchFoodCaloriesActivity_.this.onSearchClick(view);
                    }
                });
            }
        }
        // init is called from here rather than from onCreate, so it runs again every time a
        // content view is set, after all fields are assigned.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the framework does not route the back key to onBackPressed, so
        // the first key-down of a back press calls it here. The event is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a builder whose intent targets this subclass. The three entry points differ only in
     * what later starts the activity.
     */
    public static SearchFoodCaloriesActivityBuilder intent(Context context) {
        return new SearchFoodCaloriesActivityBuilder(context);
    }

    public static SearchFoodCaloriesActivityBuilder intent(Fragment fragment) {
        return new SearchFoodCaloriesActivityBuilder(fragment);
    }

    public static SearchFoodCaloriesActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchFoodCaloriesActivityBuilder(supportFragment);
    }

    public static class SearchFoodCaloriesActivityBuilder extends ActivityIntentBuilder<SearchFoodCaloriesActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public SearchFoodCaloriesActivityBuilder(Context context) {
            super(context, SearchFoodCaloriesActivity_.class);
        }

        public SearchFoodCaloriesActivityBuilder(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), SearchFoodCaloriesActivity_.class);
            fragment_ = fragment;
        }

        public SearchFoodCaloriesActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchFoodCaloriesActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, so the result returns
            // to that fragment's onActivityResult. Otherwise the base builder starts the activity
            // from its context.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
