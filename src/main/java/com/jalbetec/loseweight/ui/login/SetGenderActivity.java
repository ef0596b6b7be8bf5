/*
 * Lets the user pick a gender and passes it, with the launch type, to FillInfoActivity_. The next
 * button becomes enabled once a radio button is checked, and the screen closes itself when a bus
 * event of type 196609 arrives.
 */
package com.jalbetec.loseweight.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.event.model.BusEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_sex)
public class SetGenderActivity extends MBaseActivity {

	@ViewById(R.id.rg_sex)
	RadioGroup sexGroup;

	@ViewById(R.id.btn_next)
	Button nextButton;

	/**
	 * Launch type taken from the intent; it stays 0 when the extra is absent.
	 */
	@Extra("type")
	int type;

	@AfterViews
	public void init() {
		titleView.setText(R.string.information);
		// A type of 0 hides the up arrow and is replaced by 3 before being forwarded. Any other
		// value keeps the up arrow and is forwarded unchanged.
		if (type == 0) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			type = 3;
		} else {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				nextButton.setEnabled(true);
			}
		});
	}

	@Click(R.id.btn_next)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			setupSystemBar();
			break;
		default:
			break;
		}
	}

	private void setupSystemBar() {
		// Any checked id other than rb_boy, including none, sends User.GIRL.
		if (sexGroup.getCheckedRadioButtonId() == R.id.rb_boy) { // male
			FillInfoActivity_.intent(context).extra("sex", User.BOY).extra("type", type)
					.start();
		} else {
			FillInfoActivity_.intent(context).extra("sex", User.GIRL).extra("type", type)
					.start();
		}
	}

	@Override
	public void onEventMainThread(BusEvent event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		// Closes this screen on that event type; every other type gets only the superclass
		// handling.
		case 196609:
			finish();
			break;
		default:
			break;
		}
	}

}
