/*
 * Shows one article: init sets the title and praise count and loads the article's URL in the
 * WebView. Tapping the count asks the server to add a praise. When parseJson sees a successful
 * reply to that request, it marks the article praised and raises the shown count by one, so later
 * taps send nothing.
 */
package com.jalbetec.loseweight.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.AppApiManager;
import com.jalbetec.loseweight.model.Article;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One health article ("article"): its page, and its praise count, which a tap raises once.
 */
@EActivity(R.layout.activity_home_article_detail)
public class HomeArticleDetailActivity extends MBaseActivity {

    @Extra("article")
    Article article;
    @ViewById(R.id.webview)
    WebView webView;
    @ViewById(R.id.txt_praise)
    TextView praiseText;
    /**
     * Set only in parseJson after a success reply, so it stays false while a request is still
     * pending.
     */
    boolean praised;

    @AfterViews
    public void init() {
        titleView.setText(article.getTitle());
        // A WebViewClient keeps link navigation inside this WebView rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(article.getUrl());
        praiseText.setText(String.valueOf(article.getPraiseCount()));
    }

    @Click(R.id.txt_praise)
    void onPraiseClick(View view) {
        if (!praised)
            AppApiManager.the().updateArticlePraise(httpCallback, article.getId());
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag) throws JSONException {
        super.parseJson(statusCode, json, tag, what, userTag);
        // A reply with no "code" counts as -1, so only an explicit 0 means success. The new count
        // is worked out locally rather than read from the reply, for example a shown 7 becomes 8.
        if (tag.equals(ApiConstants.ApiAction.updatePraise) && json.optInt("code", -1) == 0) {
            praised = true;
            article.setPraiseCount(article.getPraiseCount() + 1);
            praiseText.setText(String.valueOf(article.getPraiseCount()));
        }
    }
}
