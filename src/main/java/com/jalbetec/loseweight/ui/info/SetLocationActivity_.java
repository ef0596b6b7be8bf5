/*
 * Subclass of SetLocationActivity that inflates its layout, binds the city label, list and quick
 * bar, and then calls init. The view-change listener is registered during onCreate while this
 * activity's notifier is current. setContentView then fires that notifier, and onViewChanged
 * assigns the views by id before calling init, whose setupCityList needs listView and quickBar.
 * The nested builder launches this screen from an activity context or from either fragment type.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.widget.quickbar.QuickAlphabeticBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetLocationActivity_ extends SetLocationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged whenever one of the setContentView overloads replaces the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SetLocationActivity_.SetLocationIntentBuilder intent(Context context) {
        return new SetLocationActivity_.SetLocationIntentBuilder(context);
    }

    public static SetLocationActivity_.SetLocationIntentBuilder intent(Fragment supportFragment) {
        return new SetLocationActivity_.SetLocationIntentBuilder(supportFragment);
    }

    public static SetLocationActivity_.SetLocationIntentBuilder intent(android.app.Fragment fragment) {
        return new SetLocationActivity_.SetLocationIntentBuilder(fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and targets the current notifier. Swapping
        // ensures the listener lands here, and restoring afterwards leaves the shared current
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so init and its location requests start inside this call.
        setContentView(R.layout.activity_set_location);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older SDK path only: below level 5, an initial back press calls onBackPressed, and super
        // still gets the event.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cityText = ((TextView) hasViews.findViewById(R.id.txt_city));
        listView = ((ListView) hasViews.findViewById(R.id.listview));
        quickBar = ((QuickAlphabeticBar) hasViews.findViewById(R.id.txt_fast_scroller));
        // Runs after the lookups; a missing id would leave a field null, and init would fail on
        // it.
        init();
    }

    public static class SetLocationIntentBuilder
        extends ActivityIntentBuilder<SetLocationActivity_.SetLocationIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public SetLocationIntentBuilder(Context context) {
            super(context, SetLocationActivity_.class);
        }

        public SetLocationIntentBuilder(Fragment supportFragment) {
            // Uses the support fragment's activity as the context and keeps the fragment so that
            // results can be routed to it.
            super(supportFragment.getActivity(), SetLocationActivity_.class);
            this.supportFragment = supportFragment;
        }

        public SetLocationIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), SetLocationActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Picks the launcher in a fixed order: support fragment, then platform fragment, then the
         * builder's context. In the first two cases the result reaches that fragment's
         * onActivityResult.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
