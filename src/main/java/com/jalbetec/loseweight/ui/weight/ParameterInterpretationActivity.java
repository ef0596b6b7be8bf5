/*
 * Builds a swipeable set of explanation pages for body-composition parameters, with a dot
 * indicator and a starting page chosen by the caller. Each page is a ParamInterpretationFragment
 * fed an icon, title and description from parallel resources; when a Weight record is supplied,
 * the page also gets a reference range from BodyCalculator and the measured or derived value. The
 * user record fills in height and age when the weight record lacks them, and index tracks the page
 * the user last selected.
 */
package com.jalbetec.loseweight.ui.weight;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.FragmentTabAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.ParamInterpretation;
import com.jalbetec.loseweight.model.ParamRange;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.selrelio.android.device.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_parameter_interpretation)
public class ParameterInterpretationActivity extends MBaseActivity {

    @ViewById(R.id.view_pager)
    ViewPager viewPager;
    @ViewById(R.id.circle_indicator)
    CirclePageIndicator circleIndicator;
    /**
     * Holds the page fragments so the pager can show them.
     */
    FragmentTabAdapter pagerAdapter;
    @Extra("user")
    User user;
    @Extra("weight")
    Weight weight;
    /**
     * Opening page number; kept updated as the user swipes.
     */
    @Extra("index")
    int index = 0;

    @AfterViews
    public void init() {
        titleView.setText(R.string.parameter_interpretation);
        buildInterpretations();
    }

    private void buildInterpretations() {
        String[] titles = getResources().getStringArray(R.array.param_interpretation_title);
        String[] descs = getResources().getStringArray(R.array.param_interpretation);
        // Order must line up with both string arrays, since all three are indexed by the same i;
        // the loop reads entries 0 through 11, so each array needs at least twelve items.
        int[] descIcons = {R.mipmap.img_bmi_des, R.mipmap.img_fat_des, R.mipmap.img_water_des, R
                .mipmap.img_muscle_des, R.mipmap.img_sub_fat_des, R.mipmap.img_visceral_fat_des, R
                .mipmap.img_bmr_des, R.mipmap.img_bone_des, R.mipmap.img_fat_weight_des, R.mipmap
                .img_body_age_des, R.mipmap.img_protein_des, R.mipmap.img_no_fat_des
        };
        List<Fragment> list = new ArrayList<Fragment>();
        for (int i = 0; i < 12; i++) {
            ParamInterpretationFragment fragment = ParamInterpretationFragment_.builder().build();
            ParamInterpretation interpretation = new ParamInterpretation(descIcons[i], titles[i],
                    descs[i], 1);
            // Without a weight record, every page shows only icon, title and description, with no
            // range or value.
            if (weight != null) {
                int height = weight.getHeight() == 0 ? user.getHeight() : weight.getHeight();
                // A weight storing age 0 falls back to the user's age, so user must be non-null
                // whenever such a record is passed.
                int age = weight.getAge() == 0 ? user.getAge() : weight.getAge();
                int gender = weight.getGender();
                if (i == 0) {// BMI
                    int country = SettingManager.getInstance(context).getSetting("country", 2);
                    // The BMI range depends on the country setting rather than on gender or age.
                    interpretation.setRange(BodyCalculator.getBmiRange(context, country));
                    interpretation.setValue(weight.getBmi());
                } else if (i == 1) { // Body Fat
                    ParamRange range = BodyCalculator.getFatRange(context, gender, age);
                    interpretation.setRange(range);
                    interpretation.setValue(weight == null ? 0f : weight.getFat());
                } else if (i == 2) { // Body Water
                    ParamRange range = BodyCalculator.getWaterRange(context, gender, age);
                    interpretation.setRange(range);
                    interpretation.setValue(weight == null ? 0f : weight.getWater());
                } else if (i == 3) { // Muscle Mass
                    ParamRange range = BodyCalculator.getMuscleRange(context, gender, age);
                    interpretation.setRange(range);
                    interpretation.setValue(weight == null ? 0f : weight.getMuscle());
                } else if (i == 4) { // Subcutaneous Fat
                    // This page reuses the body-fat range and fat value from the weight record.
                    ParamRange range = BodyCalculator.getFatRange(context, gender, age);
                    interpretation.setRange(range);
                    interpretation.setValue(weight == null ? 0f : weight.getFat());
                } else if (i == 5) {// Visceral Fat
                    // The visceral-fat range takes no gender or age.
                    ParamRange range = BodyCalculator.getVisFatRange(context);
                    interpretation.setRange(range);
                    interpretation.setValue(weight == null ? 0f : weight.getVisFat());
                } else if (i == 6) { // BMR
                    interpretation.setRange(new ParamRange("", context.getString(R.string.your_bmr)));
                    interpretation.setValue(weight == null ? 0f : weight.getBmr());
                } else if (i == 7) { // Bone Mass
                    // Bone range depends on gender and total body weight rather than age.
                    ParamRange range = BodyCalculator.getBoneRange(context, gender, weight.getWeight());
                    interpretation.setRange(range);
                    interpretation.setValue(weight == null ? 0f : weight.getBone());
                } else if (i == 8) { // Fat Weight
                    interpretation.setRange(new ParamRange("", context.getResources().getString(R.string
                            .your_fat_weight)));

                    // Fat mass is weight times fat percentage over 100, then passed through
                    // keepOneDecimalNoRound and converted to the display unit by getChangeValue;
                    // for 70 kg at 25% fat that is 70 × 25 / 100 = 17.5 before conversion.
                    float fat = weight == null ? 0f : WeightManager.the()
                            .getChangeValue(CommonUtils.keepOneDecimalNoRound(weight.getWeight() *
                                    weight.getFat() / 100f), MApp.unitType);
                    interpretation.setValue(fat);
                } else if (i == 9) {// Body Age
                    interpretation.setRange(new ParamRange("", context.getString(R.string
                            .your_body_age)));
                    interpretation.setValue(weight == null ? 0f : weight.getBodyAge());
                } else if (i == 10) { // Protein
                    // Protein range is derived from total body weight only.
                    interpretation.setRange(BodyCalculator.getProteinRange(context, weight.getWeight()));
                    interpretation.setValue(weight == null ? 0f : weight.getProtein());
                } else if (i == 11) {// Lean Body Weight
                    interpretation.setRange(new ParamRange("", context.getResources().getString(R.string
                            .your_no_fat_weight)));
                    // Lean mass is (100 − fat%) × weight / 100; a fat of zero or less is treated
                    // as 100%, giving 0. For 80 kg at 20% fat: 80 × 80 / 100 = 64.
                    float noFat = weight == null ? 0f : WeightManager.the()
                            .getChangeValue(CommonUtils.keepOneDecimalNoRound((100f - (weight
                                    .getFat() > 0f ? weight.getFat() : 100f)) * weight.getWeight
                            () / 100f), MApp.unitType);
                    interpretation.setValue(noFat);

                }

            }

            fragment.setData(interpretation);
            list.add(fragment);
        }
        // The adapter receives all twelve fragments at once, so every page exists before the pager
        // is shown.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);
        // Set after the indicator is attached so the dots start on the same page as the pager.
        viewPager.setCurrentItem(index);
        // Registered on the indicator because, once bound by setViewPager, it forwards the pager's
        // page changes to this listener.
        circleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index equal to the visible page.
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
