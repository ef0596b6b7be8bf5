/*
 * This subclass is the class that is actually launched. onCreate copies the url and title extras
 * into the parent's fields, runs the parent's onCreate with this instance registered on its own
 * OnViewChangedNotifier, and then sets the layout. Every setContentView variant notifies that
 * notifier, which calls onViewChanged, so webView is looked up again and init runs each time a
 * content view is set. The nested builder makes intents aimed at this subclass and starts them
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.jalbetec.loseweight.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of CommonWebActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class CommonWebActivity_ extends CommonWebActivity implements HasViews, OnViewChangedListener {

    /**
     * Each instance owns its notifier. It has a single listener, this activity, registered in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in only while the parent's onCreate runs, so listeners
        // registered then attach to it. The previous notifier is put back afterwards so that
        // nested or later activities are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras before super.onCreate means url and title already hold the intent's
        // values when the parent's onCreate runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored; its notification reaches
        // onViewChanged and thus init.
        setContentView(R.layout.activity_common_webview);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // containsKey keeps a field's current value when the extra is absent, instead of
            // overwriting it with null.
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads url and title, but it neither rebinds the views nor calls
        // init again.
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
        // The view is bound before init so that init sees the WebView.
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first back press without repeat is sent to onBackPressed, and the key is
        // still passed on to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static CommonWebActivityBuilder intent(Context context) {
        return new CommonWebActivityBuilder(context);
    }

    public static CommonWebActivityBuilder intent(Fragment fragment) {
        return new CommonWebActivityBuilder(fragment);
    }

    public static CommonWebActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new CommonWebActivityBuilder(supportFragment);
    }

    public static class CommonWebActivityBuilder extends ActivityIntentBuilder<CommonWebActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public CommonWebActivityBuilder(Context context) {
            super(context, CommonWebActivity_.class);
        }

        public CommonWebActivityBuilder(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that
            // results go back to it.
            super(fragment.getActivity(), CommonWebActivity_.class);
            fragment_ = fragment;
        }

        public CommonWebActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CommonWebActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, then the plain context
            // through super, so the result reaches whoever built the intent.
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
