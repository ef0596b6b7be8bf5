/*
 * Hosts a HomeTabFragment in the R.id.fragment container. Its arguments are "type" 1 and, when the
 * "user" extra was supplied, that User. The cancel button is wired up but does nothing.
 */
package com.jalbetec.loseweight.ui.measure;

import android.os.Bundle;
import android.view.View;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.home.HomeTabFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_tourists_model)
public class TouristActivity extends MBaseActivity {

	@Extra("user")
	User user;

	/**
	 * Both the btn_cancel case and the default case only break.
	 */
	@Click(R.id.btn_cancel)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			break;

		default:
			break;
		}
	}
    
	@AfterViews
	public void init() {
		titleView.setText(R.string.tourists_model);
		HomeTabFragment fragmentNormalUser = new HomeTabFragment();
		Bundle bundle = new Bundle();
		// When the user is null, the "user" key is left out of the arguments entirely.
		if (user != null) {
			bundle.putSerializable("user", user);
		}

		bundle.putInt("type", 1);
		fragmentNormalUser.setArguments(bundle);
		// replace swaps out whatever fragment is currently in R.id.fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragmentNormalUser).commit();
	}
	

}
