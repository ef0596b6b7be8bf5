/*
 * Shows an analysis report for one body measurement, the Weight and User passed in as extras, on a
 * single scrolling screen. It includes a grid of body parameters, an optional composition
 * assessment, a weight line chart, the change from the previous record, the distance to the goal
 * weight and one randomly chosen article. init fills the params list that the grid adapter holds,
 * draws the chart from the weights list, fills in the comparison and headline text, and then
 * requests articles. The article response comes back through parseJson, and onResume refreshes the
 * goal section each time the screen returns.
 */
package com.jalbetec.loseweight.ui.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.weight.TargetActivity_;
import com.jalbetec.loseweight.adapter.ArticleAdapter;
import com.jalbetec.loseweight.adapter.ParamDetailAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.AppApiManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Article;
import com.jalbetec.loseweight.model.HomeArticle;
import com.jalbetec.loseweight.model.Param;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.weight.DataStatisticalActivity_;
import com.jalbetec.loseweight.ui.weight.ParameterInterpretationActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.view.ValueMarkerView;
import com.jalbetec.loseweight.view.WeightValueFormatter;
import com.orhanobut.logger.Logger;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.ui.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_body_report)
public class BodyReportActivity extends MBaseActivity {

    @ViewById(R.id.llayout_target)
    LinearLayout targetLayout;
    @ViewById(R.id.txt_unit)
    TextView unitView;
    @ViewById(R.id.txt_cur_weight)
    TextView curWeightView;
    @ViewById(R.id.txt_bmi)
    TextView bmiView;
    @ViewById(R.id.txt_compare)
    TextView compareView;
    @ViewById(R.id.scrollView)
    ScrollView scrollView;
    @ViewById(R.id.gv)
    GridViewForScrollView gridView;
    /**
     * Holds the params list itself, so fillParams changes that list in place and notifies the
     * adapter instead of replacing it.
     */
    ParamDetailAdapter paramAdapter;
    @ViewById(R.id.lv_hot)
    ListView articleList;
    ArticleAdapter articleAdapter;
    /**
     * The measurement this report describes; init and onResume read it directly, so the launching
     * intent has to supply it.
     */
    @Extra("weight")
    Weight weight;
    /**
     * init overwrites this user's weight with the record's weight, so the goal distance in
     * onResume is measured from this record.
     */
    @Extra("user")
    User user;
    @ViewById(R.id.chart_weight)
    LineChart weightChart;
    @ViewById(R.id.txt_to_target)
    TextView toTargetView;
    @ViewById(R.id.txt_target)
    TextView targetView;
    @ViewById(R.id.txt_tip)
    TextView tipView;
    @ViewById(R.id.llayout_assessment)
    LinearLayout assessmentLayout;
    @ViewById(R.id.txt_assessment)
    TextView assessmentView;
    /**
     * Set from MApp.currentUser in init and compared with MApp.me in onResume, so the goal section
     * appears only when the report belongs to that account.
     */
    private String memberId;
    List<Param> params = new ArrayList<>();
    /**
     * Data source for drawWeightChart, filled once in init from the reversed 7-day list so that
     * index order matches chart order.
     */
    List<Weight> weights = new ArrayList<>();

    /**
     * Turns a kilogram value into the display unit; the stone/pound text is parsed back into a
     * float, so formatKg2Stlb has to return a parseable number here.
     */
    private float convertWeight(float w, int unitType) {
        // unit type 8 is shown in stone/pound format
        if (unitType == 8)
            return Float.parseFloat(WeightManager.the().formatKg2Stlb(context, w));
        // Other units go through formatWeight and then keepTwoDecimalNoRound before being shown.
        return CommonUtils.keepTwoDecimalNoRound(WeightManager.the().formatWeight(unitType, w));
    }

    /**
     * Configures a static, non-interactive chart: touch, drag and scaling are off, the left axis
     * draws dashed grid lines without labels, and the right axis draws only its line. init calls
     * this before drawWeightChart supplies the data.
     */
    private void setupChart(LineChart chart) {
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setDescriptionColor(Color.rgb(205, 41, 50));
        chart.setDescriptionTextSize(12);
        chart.setNoDataText(getString(R.string.no_data));
        chart.getPaint(7).setColor(getResources().getColor(R.color.main_color));
        chart.setDrawBorders(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        ValueMarkerView mv = new ValueMarkerView(context, R.layout.custom_marker_view);

        Legend l = chart.getLegend();

        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setYOffset(11f);
        // The legend is styled but then hidden, so the settings above only take effect if it is
        // enabled again.
        l.setEnabled(false);

        XAxis xl = chart.getXAxis();
        xl.setTextSize(12);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.rgb(117, 117, 117));
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(true);
        xl.setSpaceBetweenLabels(1);
        xl.setAxisLineColor(Color.rgb(231, 231, 231));
        xl.setAvoidFirstLastClipping(true);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinValue(0);
        leftAxis.setTextSize(13);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setAxisLineColor(Color.rgb(231, 231, 231));
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.enableGridDashedLine(3f, 3f, -1);
        leftAxis.setValueFormatter(new WeightValueFormatter());
        leftAxis.setEnabled(true);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setStartAtZero(true);
        rightAxis.setAxisMinValue(0);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineColor(Color.rgb(231, 231, 231));
        rightAxis.setEnabled(true);
    }

    /**
     * Binds the series to the left axis and draws it as a smoothed cubic line with solid circles
     * and value labels; fill colour and alpha have no effect while drawFilled is false.
     */
    private void styleDataSet(LineDataSet dataSet) {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.rgb(104, 241, 175));
        dataSet.setCircleColor(Color.rgb(84, 218, 107));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(4f);
        dataSet.setFillAlpha(65);
        dataSet.setFillColor(Color.rgb(0, 255, 0));
        dataSet.setHighLightColor(Color.rgb(205, 41, 50));
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCubic(true);
        dataSet.setDrawFilled(false);
        dataSet.setDrawValues(true);
    }

    /**
     * Without a record or a fat reading the assessment block is hidden. Otherwise one multi-line
     * text is built in which water and muscle mass are percentages of body weight, for example 55%
     * water at 70 kg gives 38.5 Kg.
     */
    private void showBodyComposition(User user, Weight weight) {
        if (weight == null || 0 == weight.getFat()) {
            assessmentLayout.setVisibility(View.GONE);
            return;
        } else {
            assessmentLayout.setVisibility(View.VISIBLE);
        }
        // Computed once from gender and height because both the weight-control line and the last
        // line use it.
        float perfectWeight = BodyCalculator.getPerfectWeight(user.getGender(), user.getHeight());
        // The fat-control amount is the gap between a target fat mass (10% of weight for User.BOY,
        // otherwise 20%) and the actual fat mass; for a boy at 70 kg with 20% fat that is |7 − 14|
        // = 7 Kg.
        assessmentView.setText("体型：" + BodyCalculator.getBodyType(user.getGender(), user.getAge(), weight.getFat())
                + "\n\n含水量：" + CommonUtils.keepOneDecimal(weight.getWater() * weight.getWeight() / 100) + "Kg"
                + "\n\n肌肉量：" + CommonUtils.keepOneDecimal(weight.getMuscle() * weight.getWeight() / 100) + "Kg"
                + "\n\n肥胖等级：" + BodyCalculator.getObesityLevel(weight.getFat(), weight.getBmi())
                + "\n\n脂肪控制量：" + CommonUtils.keepOneDecimal(Math.abs((user.getGender() == User.BOY ? 0.1f : 0.2f) * weight.getWeight() - weight.getWeight() * weight.getFat() / 100)) + "Kg"
                + "\n\n肌肉控制量：" + CommonUtils.keepOneDecimal(Math.abs(weight.getMuscleControl())) + "Kg"
                + "\n\n体重控制量：" + CommonUtils.keepOneDecimal(Math.abs((weight.getWeight() - perfectWeight))) + "Kg"
                + "\n\n您的最标准体重：" + perfectWeight + "Kg");
    }

    private void drawWeightChart() {
        if (CommonUtils.isEmpty(params))
            return;
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Each record becomes one Entry built from its ctime, its weight in MApp.unitType and its
        // index i, plus a month/day label at the same index, so the labels line up with the
        // points.
        for (int i = 0; i < weights.size(); i++) {
            Weight w = weights.get(i);
            yVals.add(new Entry(w.getCtime(), WeightManager.the().formatWeight(MApp.unitType, w.getWeight()), i));
            xVals.add(w.getMonth() + "/" + w.getDayOfMonth());
            Logger.i(w.toString());
        }
        LineDataSet set1;
        set1 = new LineDataSet(yVals, context.getString(R.string.weight));
        styleDataSet(set1);
        // create a data object with the datasets
        LineData data = new LineData(xVals, set1);

        // set data
        weightChart.setData(data);
        // Forces a redraw so that the newly set data appears.
        weightChart.invalidate();
    }

    /**
     * The weight argument has already been converted by the caller; only the stone/pound branch
     * puts the whole value into the text and clears the unit label.
     */
    private void showCurrentWeight(float weight, int currentWeightUnit) {
        if (MApp.unitType == 8) {
            curWeightView.setText(WeightManager.the().formatKg2Stlb(context, weight));
            unitView.setText("");
        } else {
            SpannableString ss1 = new SpannableString(CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().get05Value(weight)));
            // The last character is drawn smaller than the rest; for "65.50" the characters at
            // indexes 0–3 use 40dip and the final "0" uses 28dip.
            ss1.setSpan(new AbsoluteSizeSpan(40, true), 0, ss1.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss1.setSpan(new AbsoluteSizeSpan(28, true), ss1.length() - 1, ss1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            curWeightView.setText(ss1);
            unitView.setText(WeightManager.the().getUnitString(context, currentWeightUnit));
        }

        // 显示BMI及其状态
        float bmi = CommonUtils.keepOneDecimal(BodyCalculator.getUserBmi(user.getHeight(), this.weight.getWeight()));
        // BMI comes from the user's height and this.weight, because the parameter named weight
        // shadows the field and holds a converted display value; when the BMI is 0, "--" replaces
        // the state text.
        if (0 != bmi) {
            bmiView.setText(context.getString(R.string.NAL_bmi) + " " + bmi + " | "
                    + WeightManager.the().getBmiStateByCountry(context, bmi));
        } else {
            bmiView.setText(context.getString(R.string.NAL_bmi) + " " + bmi + " | " + "--");
        }
    }

    /**
     * Rebuilds params in place with twelve entries in a fixed order. The grid position is passed
     * on as "index", so that order is what ParameterInterpretationActivity receives. Without a fat
     * reading the raw values are shown with empty states and zero fat and lean mass.
     */
    private void fillParams(User user, Weight w) {
        params.clear();
        if (w == null || 0 == w.getFat()) {
            params.add(new Param(context.getString(R.string.bmi), w.getBmi(), WeightManager.the().getBmiStateByCountry(context, w.getBmi()), R.mipmap.img_bmi));
            params.add(new Param(context.getString(R.string.fat_rate), w.getFat(), "", R.mipmap.img_fat));
            params.add(new Param(context.getString(R.string.moisture), w.getWater(), "", R.mipmap.img_moisture));
            params.add(new Param(context.getString(R.string.muscle), w.getMuscle(), "", R.mipmap.img_muscle));
            params.add(new Param(context.getString(R.string.sub_fat), w.getSubFat(), "", R.mipmap.img_sub_fat));
            params.add(new Param(context.getString(R.string.visceral_fat), w.getVisFat(), "", R.mipmap.img_visceral_fat));
            params.add(new Param(context.getString(R.string.metabolic_rate), w.getBmr(), "", R.mipmap.img_metabolic_rate));
            params.add(new Param(context.getString(R.string.bone_mass), w.getBone(), "", R.mipmap.img_bone_mass));
            params.add(new Param(context.getString(R.string.fat_weight), 0f, "", R.mipmap.img_fat_weight));
            params.add(new Param(context.getString(R.string.physical_age), w.getBodyAge(), "", R.mipmap.img_physical_age));
            params.add(new Param(context.getString(R.string.protein), w.getProtein(), "", R.mipmap.img_protein));
            params.add(new Param(context.getString(R.string.no_fat_weight), 0f, "", R.mipmap.img_no_fat));
        } else {
            // Falls back to the user's age when the record carries no age, and that age drives
            // every state lookup below.
            int bodyAge = 0 == w.getAge() ? user.getAge() : w.getAge();
            int gender = user.getGender();
            params.add(new Param(context.getString(R.string.bmi), w.getBmi(), WeightManager.the().getBmiStateByCountry(context, w.getBmi()), R.mipmap.img_bmi));
            params.add(new Param(context.getString(R.string.fat_rate), w.getFat(), BodyCalculator.getFatsState(context, gender, bodyAge, w.getFat()), R.mipmap.img_fat));
            params.add(new Param(context.getString(R.string.moisture), w.getWater(), BodyCalculator.getWaterState(context, gender, bodyAge, w.getWater()), R.mipmap.img_moisture));
            params.add(new Param(context.getString(R.string.muscle), w.getMuscle(), BodyCalculator.getMuscleState(context, gender, bodyAge, w.getMuscle()), R.mipmap.img_muscle));
            params.add(new Param(context.getString(R.string.sub_fat), w.getSubFat(), BodyCalculator.getFatsState(context, gender, bodyAge, w.getFat()), R.mipmap.img_sub_fat));
            params.add(new Param(context.getString(R.string.visceral_fat), w.getVisFat(), BodyCalculator.getVisFatState(context, w.getVisFat()), R.mipmap.img_visceral_fat));
            params.add(new Param(context.getString(R.string.metabolic_rate), w.getBmr(), BodyCalculator.getUserBmrState(context, gender, bodyAge, w.getHeight(), w.getWeight(), w.getBmr()), R.mipmap.img_metabolic_rate));
            params.add(new Param(context.getString(R.string.bone_mass), w.getBone(), BodyCalculator.getBoneState(context, gender, w.getWeight(), w.getBone()), R.mipmap.img_bone_mass));
            // Fat mass is weight × fat% / 100, for example 70 × 20 / 100 = 14.
            params.add(new Param(context.getString(R.string.fat_weight), CommonUtils.keepTwoDecimalNoRound(w.getWeight() * w.getFat() / 100), BodyCalculator.getFatsState(context, gender, bodyAge, w.getFat()), R.mipmap.img_fat_weight));
            params.add(new Param(context.getString(R.string.physical_age), w.getBodyAge(), BodyCalculator.getBodayAgeState(context, w.getBodyAge(), bodyAge), R.mipmap.img_physical_age));
            // Writes an estimated protein value into the record when it has none, and that same
            // Weight object is later passed to ParameterInterpretationActivity.
            w.setProtein(0 == w.getProtein() ? BodyCalculator.getProtein(w.getWeight(), w.getMuscle()) : w.getProtein());
            params.add(new Param(context.getString(R.string.protein), w.getProtein(), BodyCalculator.getProteinState(context, w.getWeight(), w.getProtein()), R.mipmap.img_protein));
            // Lean mass is weight × (100 − fat%) / 100, for example 70 × 80 / 100 = 56.
            params.add(new Param(context.getString(R.string.no_fat_weight), CommonUtils.keepTwoDecimalNoRound(w.getWeight() * (100 - w.getFat()) / 100), WeightManager.the().getBmiStateByCountry(context, w.getBmi()), R.mipmap.img_no_fat));
        }
        // The null check lets fillParams run before an adapter exists; once the adapter is bound,
        // the notification redraws the grid.
        if (paramAdapter != null)
            paramAdapter.notifyDataSetChanged();
    }

    /**
     * The order of steps matters. The adapter is bound before fillParams so the notification
     * reaches the grid, the chart is configured before drawWeightChart sets its data, and the
     * article request goes last.
     */
    @AfterViews
    public void init() {
        titleView.setText("分析报告");
        memberId = MApp.currentUser.getMemberid();
        // Copies the record's weight into the user object, which onResume later uses to compute
        // the distance to the goal.
        user.setWeight(weight.getWeight());
        paramAdapter = new ParamDetailAdapter(context, params, R.layout.item_gv_body_param);
        gridView.setAdapter(paramAdapter);
        // Opens the interpretation screen with the tapped grid position as "index" and the same
        // user and weight objects.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParameterInterpretationActivity_
                        .intent(context)
                        .extra("user", user)
                        .extra("weight", weight)
                        .extra("index", position)
                        .start();
            }
        });
        fillParams(user, weight);
        showBodyComposition(user, weight);
        // Loads a custom font from assets for the large headline number.
        Typeface typefaceFZZYJT = Typeface.createFromAsset(context.getAssets(), "fonts/fzzyjt.ttf");
        curWeightView.setTypeface(typefaceFZZYJT);
        setupChart(weightChart);
        // The list is reversed before the chart uses it, so the chart and the comparison below
        // both read it in that reversed order.
        List<Weight> weightList = WeightManager.the().get7DaysWeights(memberId);
        if (!CommonUtils.isEmpty(weightList)) {
            Collections.reverse(weightList);
            weights.addAll(weightList);
            drawWeightChart();
            // Compares with the second-to-last record after reversal; with records [a, b, c] that
            // is b. With only one record compareView keeps its layout text.
            if (weightList.size() >= 2) {
                Weight prevWeight = weightList.get(weightList.size() - 2);
                if (prevWeight != null) {
                    float diff = weight.getWeight() - prevWeight.getWeight();
                    float value = convertWeight(Math.abs(diff), MApp.unitType);
                    // A difference of exactly zero takes the else branch and is reported as a
                    // decrease of 0.
                    if (diff > 0) {
                        compareView.setText("对比前一天，增加了" + value + WeightManager.the().getUnitString(context, MApp.unitType));
                    } else {
                        compareView.setText("对比前一天，减少了" + value + WeightManager.the().getUnitString(context, MApp.unitType));
                    }
                } else {
                    compareView.setText("没有查询到上次的体重哟");
                }
            }
        } else {
            compareView.setText("没有查询到上次的体重哟");
        }

        // 有没有脂肪
        if (0 != weight.getFat()) {
            // When the record has a fat reading the headline shows the score with a score unit and
            // the weight moves into bmiView; without one, showCurrentWeight shows the weight and
            // the BMI.
            curWeightView.setText("" + weight.getScore());
            unitView.setText("分");
            bmiView.setText(convertWeight(weight.getWeight(),
                    MApp.unitType) + WeightManager.the().getUnitString(context, MApp.unitType));
        } else {
            showCurrentWeight(convertWeight(weight.getWeight(),
                    MApp.unitType), MApp.unitType);
        }

        // The response is handled in parseJson under ApiConstants.ApiAction.article.
        AppApiManager.the().getHomeArticle(httpCallback);
    }

    /**
     * The target screen receives the record's weight in kilograms, and the statistics screen
     * receives MApp.currentUser rather than the user extra.
     */
    @Click({R.id.btn_target, R.id.btn_post, R.id.btn_chart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_target:
                TargetActivity_
                        .intent(context)
                        .extra("weight", weight.getWeight())
                        .start();
                break;
            case R.id.btn_post:
                DiscoveryActivity_.intent(context).start();
                break;
            case R.id.btn_chart:
                DataStatisticalActivity_.intent(context).extra("user", MApp.currentUser).start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen lets the home tab open the report again.
        MApp.mApp.bodyReportShown = false;
    }

    /**
     * An event of type 131078 closes this screen; every other type gets only the base handling.
     */
    @Override
    public void onEventMainThread(BusEvent e) {
        super.onEventMainThread(e);
        switch (e.getType()) {
            case 131078:
                finish();
                break;
        }
    }

    /**
     * Runs on every resume, after init has set memberId. For a goal of 65 and a weight of 70 the
     * difference is −5, so the reduce text is shown with 5 converted to the current unit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (memberId.equals(MApp.me.getMemberid())) {
            targetLayout.setVisibility(View.VISIBLE);
            float diff = user.getGoal_weight() - user.getWeight();
            float value = convertWeight(Math.abs(diff), MApp.unitType);
            if (diff >= 0) {
                toTargetView.setText(getString(R.string.to_target_weight_) + getString(R.string.increase) + value + WeightManager.the().getUnitString(context, MApp.unitType));
            } else {
                toTargetView.setText(getString(R.string.to_target_weight_) + getString(R.string.reduce) + value + WeightManager.the().getUnitString(context, MApp.unitType));
            }
            targetView.setText("目标体重: " + convertWeight(user.getGoal_weight(), MApp.unitType) + WeightManager.the().getUnitString(context, MApp.unitType));
        } else {
            targetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Merges the hot and recommended articles and shows one picked at random; an empty merge gives
     * the list an empty adapter.
     */
    @Override
    public void parseJson(int status, JSONObject result, String action, int tag, Object data) throws JSONException {
        super.parseJson(status, result, action, tag, data);
        if (action.equals(ApiConstants.ApiAction.article)) {
            String json = result.optJSONObject("data").toString();
            HomeArticle articles = AppApiManager.the().getHomeArticles(json);
            List<Article> items = new ArrayList<>();
            items.addAll(articles.getHot());
            items.addAll(articles.getRecommend());
            Random random = new Random();
            List<Article> selected = new ArrayList<>();
            // show one random article
            if (!items.isEmpty()) {
                selected.add(items.get(random.nextInt(items.size())));
            }
            articleAdapter = new ArticleAdapter(context, selected, R.layout.item_body_report_article);
            articleList.setAdapter(articleAdapter);
            articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped article from the adapter, so the click always matches what
                    // is displayed.
                    HomeArticleDetailActivity_.intent(context).extra("article", (Article) articleAdapter.getItem(position)).start();
                }
            });
        }
    }
}
