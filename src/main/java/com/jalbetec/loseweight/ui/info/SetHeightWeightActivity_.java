/*
 * Subclass of SetHeightWeightActivity that supplies its layout and view binding and offers intent
 * builders for starting it. onCreate makes its own OnViewChangedNotifier current, registers the
 * activity, calls the parent's onCreate and restores the prior notifier. It then sets the layout,
 * and every setContentView overload notifies that notifier. The notification reaches
 * onViewChanged, which binds the height text, weight text and picture and then runs init. The
 * nested IntentBuilder starts the activity from a context, a platform fragment or a support
 * fragment, and sends results to the fragment when one was given.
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
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetHeightWeightActivity_
    extends SetHeightWeightActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Private to this activity, so layout notifications go only to listeners registered during its
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered while this notifier is current, and the old one is back in
        // place before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_height_weight);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair does the first Back press call onBackPressed by hand; the superclass
        // always sees the key event too.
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
     * onCreate goes through this overload, which is what triggers onViewChanged.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetHeightWeightActivity_.IntentBuilder intent(Context context) {
        return new SetHeightWeightActivity_.IntentBuilder(context);
    }

    public static SetHeightWeightActivity_.IntentBuilder intent(Fragment fragment) {
        return new SetHeightWeightActivity_.IntentBuilder(fragment);
    }

    public static SetHeightWeightActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SetHeightWeightActivity_.IntentBuilder(fragment);
    }

    /**
     * Only the injected fields are bound here; init itself looks up the two scroll views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        heightText = ((TextView) hasViews.findViewById(R.id.txt_height));
        picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        weightText = ((TextView) hasViews.findViewById(R.id.txt_weight));
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SetHeightWeightActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, SetHeightWeightActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SetHeightWeightActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The support fragment's activity becomes the context, and the fragment is stored for
         * result delivery.
         */
        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetHeightWeightActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment wins over a platform fragment, and with neither the context-based
         * start is used.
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
