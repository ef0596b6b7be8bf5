/*
 * Sets up HomeArticleDetailActivity. onCreate reads the "article" extra and then sets
 * activity_home_article_detail. The resulting view-change callback binds webView and praiseText,
 * wires the praise tap and calls init. Because the extra is read before super.onCreate and init
 * runs after the binding, init can use both the article and the views. The builder starts this
 * class and routes results to the fragment that built it, when there is one.
 */
package com.jalbetec.loseweight.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Article;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass (AndroidAnnotations 3.2 shape) of HomeArticleDetailActivity: it sets the layout, binds the
 * views, extras and clicks, and runs the @AfterViews methods.
 */
public final class HomeArticleDetailActivity_ extends HomeArticleDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate so the base class's onCreate already has the article.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call drives onViewChanged and therefore init. Until it runs, webView and praiseText
        // are null.
        setContentView(R.layout.activity_home_article_detail);
    }

    private void injectExtras_() {
        // The field is overwritten only when the key exists. With no extras or no "article" key it
        // keeps its earlier value, which is null on a fresh start.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("article")) {
                article = ((Article) extras_.getSerializable("article"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent brings its article into the field, but the page already shown is
        // not reloaded here. Only a later setContentView would rerun init.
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
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        // praiseText is also the click target, so the same id is looked up again below for the
        // listener.
        praiseText = ((TextView) hasViews.findViewById(R.id.txt_praise));
        {
            View view = hasViews.findViewById(R.id.txt_praise);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps go to onPraiseClick, which sends nothing once the article is marked
                        // praised.
                        HomeArticleDetailActivity_.this.onPraiseClick(view);
                    }
                });
            }
        }
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the framework never calls onBackPressed, so a first Back press is
        // routed there, and normal key handling then follows.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static HomeArticleDetailActivityBuilder intent(Context context) {
        return new HomeArticleDetailActivityBuilder(context);
    }

    public static HomeArticleDetailActivityBuilder intent(Fragment fragment) {
        return new HomeArticleDetailActivityBuilder(fragment);
    }

    public static HomeArticleDetailActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new HomeArticleDetailActivityBuilder(supportFragment);
    }

    public static class HomeArticleDetailActivityBuilder extends ActivityIntentBuilder<HomeArticleDetailActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public HomeArticleDetailActivityBuilder(Context context) {
            super(context, HomeArticleDetailActivity_.class);
        }

        public HomeArticleDetailActivityBuilder(Fragment fragment) {
            // The host activity of the fragment is the Context, and the fragment is kept for
            // result delivery.
            super(fragment.getActivity(), HomeArticleDetailActivity_.class);
            fragment_ = fragment;
        }

        public HomeArticleDetailActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HomeArticleDetailActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A result requested through a fragment comes back to that fragment's
            // onActivityResult. Without one, the base builder starts the activity from its
            // Context.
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
