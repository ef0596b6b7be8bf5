/*
 * Subclass started in place of CheckSecurityActivity that fills its extras and views and wires the
 * OK button. onCreate copies the userid and data extras before the parent's onCreate and makes
 * this activity's notifier current around that call. It then sets the layout, whose notification
 * runs onViewChanged: the views are looked up, the click is attached and init parses the
 * questions. setIntent re-reads the extras, and the nested builder makes intents aimed at this
 * subclass.
 */
package com.jalbetec.loseweight.ui.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of CheckSecurityActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class CheckSecurityActivity_ extends CheckSecurityActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects this activity's view-change listeners; calling notifyViewChanged on it ends up in
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs this notifier is the current one, so registrations made then
        // attach here. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and well before init, which parses data.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and therefore init, once the extras and
        // the notifier are in place.
        setContentView(R.layout.activity_check_security);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or without a given key, the field keeps its value. A key that is present
        // with a null value sets the field to null.
        if (extras_ != null) {
            if (extras_.containsKey("userid")) {
                userid = extras_.getString("userid");
            }
            if (extras_.containsKey("data")) {
                data = extras_.getString("data");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces the fields, but init does not rerun, so the questions on screen
        // stay the ones parsed earlier.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super lets onViewChanged find the newly installed views.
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
        // All six views are assigned before init, which hides or fills them by index.
        questionText1 = ((TextView) hasViews.findViewById(R.id.txt_question));
        answerEdit1 = ((EditText) hasViews.findViewById(R.id.edit_answer));
        questionText2 = ((TextView) hasViews.findViewById(R.id.txt_question2));
        answerEdit2 = ((EditText) hasViews.findViewById(R.id.edit_answer2));
        questionText3 = ((TextView) hasViews.findViewById(R.id.txt_question3));
        answerEdit3 = ((EditText) hasViews.findViewById(R.id.edit_answer3));
        {
            View view = hasViews.findViewById(R.id.btn_ok);
            // OK is wired only if the layout contains that button.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckSecurityActivity_.this.onOkClick(view);
                    }
                });
            }
        }
        // Runs on every content-view change, so init re-parses data and resets visibility each
        // time.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the back key is not routed to onBackPressed by the framework, so
        // the first key-down calls it here before passing the event to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each static entry point returns a builder for this subclass and matches one builder
     * constructor below.
     */
    public static CheckSecurityActivityBuilder intent(Context context) {
        return new CheckSecurityActivityBuilder(context);
    }

    public static CheckSecurityActivityBuilder intent(Fragment fragment) {
        return new CheckSecurityActivityBuilder(fragment);
    }

    public static CheckSecurityActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new CheckSecurityActivityBuilder(supportFragment);
    }

    public static class CheckSecurityActivityBuilder extends ActivityIntentBuilder<CheckSecurityActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public CheckSecurityActivityBuilder(Context context) {
            super(context, CheckSecurityActivity_.class);
        }

        public CheckSecurityActivityBuilder(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached.
            super(fragment.getActivity(), CheckSecurityActivity_.class);
            fragment_ = fragment;
        }

        public CheckSecurityActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CheckSecurityActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, so the result reaches
            // that fragment. Otherwise the base builder starts the activity from its context.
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
