/*
 * Subclass of SetJobActivity that binds its layout views and then starts it. onCreate registers
 * the activity for view-change notices and then sets the content view. Every setContentView
 * overload fires the notifier, whose callback onViewChanged looks up the grid, picture and content
 * layout by id and only then calls init, so init sees assigned fields. Static intent factories
 * return a builder that launches this class from a context, a support fragment or a platform
 * fragment.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetJobActivity_ extends SetJobActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; the setContentView overloads signal it so that onViewChanged runs
     * after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SetJobActivity_.SetJobIntentBuilder intent(Context context) {
        return new SetJobActivity_.SetJobIntentBuilder(context);
    }

    public static SetJobActivity_.SetJobIntentBuilder intent(Fragment supportFragment) {
        return new SetJobActivity_.SetJobIntentBuilder(supportFragment);
    }

    public static SetJobActivity_.SetJobIntentBuilder intent(android.app.Fragment fragment) {
        return new SetJobActivity_.SetJobIntentBuilder(fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ adds the listener to whichever notifier is current.
        // This one is swapped in first, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and therefore init, after super.onCreate
        // has run.
        setContentView(R.layout.activity_set_job);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first back press (repeat count 0) calls onBackPressed directly;
        // the event is still passed to super in every case.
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
        pictureView = ((ImageView) hasViews.findViewById(R.id.img_pic));
        jobGrid = ((GridView) hasViews.findViewById(R.id.gv));
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlayut_content));
        // Called last so that init can use the three fields just assigned.
        init();
    }

    public static class SetJobIntentBuilder
        extends ActivityIntentBuilder<SetJobActivity_.SetJobIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public SetJobIntentBuilder(Context context) {
            super(context, SetJobActivity_.class);
        }

        public SetJobIntentBuilder(Fragment supportFragment) {
            // The fragment's host activity is used as the context for the intent.
            super(supportFragment.getActivity(), SetJobActivity_.class);
            this.supportFragment = supportFragment;
        }

        public SetJobIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), SetJobActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Starts from the support fragment if one is set, otherwise from the platform fragment,
         * otherwise from the context, so the result goes back to whichever one launched it.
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
