/*
 * Subclass of SetBirthdayActivity that supplies its layout and view binding and offers intent
 * builders for starting it. onCreate installs this instance's OnViewChangedNotifier, registers the
 * activity as a listener and then restores the previous notifier. Every setContentView overload
 * then notifies that notifier, which calls onViewChanged; that method binds imgSex and runs init,
 * so the parent's setup always runs after the layout is inflated. The nested IntentBuilder starts
 * the screen from a context, a platform fragment or a support fragment.
 */
package com.jalbetec.loseweight.ui.info;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetBirthdayActivity_
    extends SetBirthdayActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Owned by this instance, so view-changed callbacks reach only listeners that were registered
     * while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Order matters: the listener registration in init_ must happen while this notifier is
     * current. The notifier is restored before setContentView so that the layout call fires only
     * this activity's notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_birthday);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than Eclair is a first, non-repeating Back press routed to
        // onBackPressed. The key event is passed on to the superclass in every case.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * This is the overload onCreate uses, so it is the path that triggers view binding and init.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetBirthdayActivity_.IntentBuilder intent(Context context) {
        return new SetBirthdayActivity_.IntentBuilder(context);
    }

    public static SetBirthdayActivity_.IntentBuilder intent(Fragment fragment) {
        return new SetBirthdayActivity_.IntentBuilder(fragment);
    }

    public static SetBirthdayActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SetBirthdayActivity_.IntentBuilder(fragment);
    }

    /**
     * The image view has to be assigned before init runs, because init sets its image resource.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imgSex = ((ImageView) hasViews.findViewById(R.id.img_sex));
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SetBirthdayActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, SetBirthdayActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so that results
         * can be returned to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SetBirthdayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetBirthdayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment takes precedence, then a platform fragment; with neither, the
         * context-based start of the base builder is used.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
