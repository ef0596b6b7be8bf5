/*
 * Subclass of PwdProtectActivity that binds the view fields and the change-link click once the
 * layout is set, then runs init, and offers builders for intents that open this screen. onCreate
 * makes this instance's notifier current so that init_ registers the activity on it. It restores
 * the previous notifier after super.onCreate and only then sets the layout. The setContentView
 * override fires the notifier, which calls onViewChanged. This order makes the fields non-null
 * before init requests the questions.
 */
package com.jalbetec.loseweight.ui.setting;

import android.app.Fragment;
import android.content.Context;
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

public final class PwdProtectActivity_
    extends PwdProtectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers only this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is kept so it can be put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored; the override below then calls onViewChanged on
        // this activity.
        setContentView(R.layout.activity_set_question);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PwdProtectActivity_.PwdProtectIntentBuilder intent(Fragment fragment) {
        return new PwdProtectActivity_.PwdProtectIntentBuilder(fragment);
    }

    public static PwdProtectActivity_.PwdProtectIntentBuilder intent(Context context) {
        return new PwdProtectActivity_.PwdProtectIntentBuilder(context);
    }

    public static PwdProtectActivity_.PwdProtectIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PwdProtectActivity_.PwdProtectIntentBuilder(supportFragment);
    }

    /**
     * Every setContentView overload notifies, so views are rebound and init runs again whenever
     * the content is replaced.
     */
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 do not route the back key to onBackPressed, so the first press
        // (repeat count 0) is sent there here. The key still reaches super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id that is not in the layout. These fields are then left
        // null, unlike the click view, which is checked below.
        answerEdit3 = ((EditText) hasViews.findViewById(R.id.edit_answer3));
        answerEdit2 = ((EditText) hasViews.findViewById(R.id.edit_answer2));
        answerEdit1 = ((EditText) hasViews.findViewById(R.id.edit_answer));
        questionText2 = ((TextView) hasViews.findViewById(R.id.txt_question2));
        questionText3 = ((TextView) hasViews.findViewById(R.id.txt_question3));
        questionText1 = ((TextView) hasViews.findViewById(R.id.txt_question));
        {
            View view = hasViews.findViewById(R.id.txt_change);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onChangeClick(view);
                    }

                }
                );
            }
        }
        // Called last, so init sees bound views.
        init();
    }

    /**
     * Builds the intent for this screen from a context, a platform fragment or a support fragment.
     * The fragment forms take their context from the fragment's activity and keep the fragment so
     * results return to it.
     */
    public static class PwdProtectIntentBuilder
        extends ActivityIntentBuilder<PwdProtectActivity_.PwdProtectIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PwdProtectIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PwdProtectActivity_.class);
            this.fragment = fragment;
        }

        public PwdProtectIntentBuilder(Context context) {
            super(context, PwdProtectActivity_.class);
        }

        public PwdProtectIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), PwdProtectActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment; without either,
            // the builder's context starts the activity.
            if (supportFragment!= null) {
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
