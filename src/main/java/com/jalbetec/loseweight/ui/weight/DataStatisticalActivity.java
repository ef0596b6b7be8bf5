package com.jalbetec.loseweight.ui.weight;

import android.view.Menu;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.home.GeneratedStatisticalFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Weight statistics of a user (extra "user"): hosts the statistics fragment with its day, week,
 * month and year tabs.
 */
@EActivity(R.layout.activity_data_statistical)
public class DataStatisticalActivity extends MBaseActivity {

    @Extra("user")
    User user;

    @AfterViews
    public void init() {
        titleView.setText(R.string.achievement_statistics);
        if (getSupportFragmentManager().findFragmentById(R.id.flayout_content) == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flayout_content, GeneratedStatisticalFragment.builder().arg("user", user).build())
                    .commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistical, menu);
        return true;
    }
}
