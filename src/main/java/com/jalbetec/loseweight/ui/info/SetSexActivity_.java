/*
 * Subclass of SetSexActivity that inflates its layout, looks up the radio group and the two radio
 * buttons, and forwards both buttons' clicks to onClick. onCreate registers the activity with a
 * freshly current view-change notifier around super.onCreate and then sets the content, which
 * fires onViewChanged. That callback binds the views and calls init last. Static intent factories
 * wrap a builder that can start this screen from a context or a fragment.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetSexActivity_ extends SetSexActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload after the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SetSexActivity_.SetSexIntentBuilder intent(Context context) {
        return new SetSexActivity_.SetSexIntentBuilder(context);
    }

    public static SetSexActivity_.SetSexIntentBuilder intent(Fragment supportFragment) {
        return new SetSexActivity_.SetSexIntentBuilder(supportFragment);
    }

    public static SetSexActivity_.SetSexIntentBuilder intent(android.app.Fragment fragment) {
        return new SetSexActivity_.SetSexIntentBuilder(fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registration in init_ attaches to it; the
        // prior notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set after the base onCreate, and this call is what runs onViewChanged and
        // init.
        setContentView(R.layout.activity_set_sex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a non-repeated back key press calls onBackPressed itself; super.onKeyDown
        // always runs too.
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
        genderGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_sexs));
        View view_rb_boy = hasViews.findViewById(R.id.rb_boy);
        View view_rb_girl = hasViews.findViewById(R.id.rb_girl);
        // Each listener is attached only when its button exists in the layout, so a missing id
        // leaves that button without the forward to onClick.
        if (view_rb_boy!= null) {
            view_rb_boy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards to the base class onClick, which reads the view id to tell the two
                    // buttons apart.
                    SetSexActivity_.this.onClick(view);
                }

            });
        }
        if (view_rb_girl!= null) {
            view_rb_girl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetSexActivity_.this.onClick(view);
                }

            });
        }
        // init runs last, after the group and both buttons are wired.
        init();
    }

    public static class SetSexIntentBuilder
        extends ActivityIntentBuilder<SetSexActivity_.SetSexIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public SetSexIntentBuilder(Context context) {
            super(context, SetSexActivity_.class);
        }

        public SetSexIntentBuilder(Fragment supportFragment) {
            // The fragment's activity becomes the builder's context.
            super(supportFragment.getActivity(), SetSexActivity_.class);
            this.supportFragment = supportFragment;
        }

        public SetSexIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), SetSexActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Launch order is support fragment, then platform fragment, then the context, so a
         * fragment that started this screen receives its result.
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
