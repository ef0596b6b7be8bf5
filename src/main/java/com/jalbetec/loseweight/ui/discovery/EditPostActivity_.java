/*
 * This subclass is the launched form of EditPostActivity. onCreate copies the channel, hasPic and
 * type extras into the parent's fields, runs the parent's onCreate with this instance registered
 * on its own notifier, and then sets the layout. Each setContentView notifies the notifier, which
 * calls onViewChanged. That method binds contentEdit and picImage, attaches the publish click and
 * then calls init, so init always runs with the views and extras in place. The nested builder
 * starts this subclass from a Context, a framework Fragment or a support Fragment.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of EditPostActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class EditPostActivity_ extends EditPostActivity implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance, with this activity as its only registered listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while the parent's onCreate runs, and the previous one is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras must be in place before init, which reads hasPic; init runs from the
        // setContentView call below.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_edit_post);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each field changes only when its key is present, so absent extras keep the field
            // defaults (0 or false).
            if (extras_.containsKey("channel")) {
                channel = extras_.getInt("channel");
            }
            if (extras_.containsKey("hasPic")) {
                hasPic = extras_.getBoolean("hasPic");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getInt("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the extras only. init is not rerun, so the picture and views stay
        // as they were.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        contentEdit = ((EditText) hasViews.findViewById(R.id.edit_content));
        picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        {
            // The publish listener is attached only if the layout has the button. Without it the
            // screen still shows but cannot publish.
            View view = hasViews.findViewById(R.id.btn_publish);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditPostActivity_.this.onPublishClick(view);
                    }
                });
            }
        }
        // init is last, because it uses picImage bound above and the hasPic extra read in
        // onCreate.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, an unrepeated back press also goes to onBackPressed before super handles
        // the key.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static EditPostActivityBuilder intent(Context context) {
        return new EditPostActivityBuilder(context);
    }

    public static EditPostActivityBuilder intent(Fragment fragment) {
        return new EditPostActivityBuilder(fragment);
    }

    public static EditPostActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new EditPostActivityBuilder(supportFragment);
    }

    public static class EditPostActivityBuilder extends ActivityIntentBuilder<EditPostActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public EditPostActivityBuilder(Context context) {
            super(context, EditPostActivity_.class);
        }

        public EditPostActivityBuilder(Fragment fragment) {
            // The fragment's activity is the context, and the fragment is kept for startForResult.
            super(fragment.getActivity(), EditPostActivity_.class);
            fragment_ = fragment;
        }

        public EditPostActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditPostActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment, then a framework fragment, then the context: whichever built the
            // builder receives the result.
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
