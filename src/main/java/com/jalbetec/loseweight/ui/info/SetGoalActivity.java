/*
 * Lets the user choose a goal weight by scrolling a horizontal ruler, and shows a recommended
 * healthy weight range. init computes a BMI-based range from MApp.me's gender, height and age, and
 * places the ruler at the lower healthy weight plus 3 kg. The touch listener starts the scroll
 * view's stop detection when a finger is lifted. The stop listener turns the scroll offset into
 * kilograms at 7 dip per kg above a 27 kg base, rounded to one decimal. Next saves the displayed
 * weight as the goal, marks the account for update, saves it through UserManager and opens the
 * main screen.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.Bmi;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.view.ObservableHorizontalScrollView;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.DensityUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_goal)
public class SetGoalActivity extends MBaseActivity {
    @ViewById(R.id.txt_weight)
    TextView weightText;
    @ViewById(R.id.txt_health_weight)
    TextView healthWeightText;
    @ViewById(R.id.weight_scrollview)
    ObservableHorizontalScrollView weightScrollView;
    /**
     * This remains 0 when MApp.me is null, and init uses that 0 to skip presetting the ruler.
     */
    private float initialWeight;
    /**
     * This is the weight shown at scroll offset 0. It must match the 27 used by the ruler position
     * math in init and in the stop listener.
     */
    private double minWeight = 27;

    /**
     * Returning false leaves the event to the scroll view, so it still scrolls normally.
     */
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.weight_scrollview) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    weightScrollView.startScrollerTask();
                }
            }

            return false;
        }
    };

    private ObservableHorizontalScrollView.OnScrollStopListener scrollStopListener = new ObservableHorizontalScrollView.OnScrollStopListener() {

        @Override
        public void onScrollChange(View v, int MapX) {
            if (v.getId() == R.id.weight_scrollview) {
                // At offset 0 the text is the base itself, shown as "27.0".
                if (0 == MapX) {
                    weightText.setText(minWeight + "");
                } else {
                    double dip = DensityUtil.px2dip(SetGoalActivity.this.context, MapX);
                    // Offset is converted to dip and then to kg, at 7 dip per kg, and rounded to
                    // one decimal; for example, 161 dip gives 161 / 7 + 27 = 50.0.
                    weightText.setText((Math.round((dip / 7 + minWeight) * 10) / 10.0f) + "");
                }
            }
        }
    };

    @AfterViews
    public void init() {
        ActivityStack.pushActivity(this);
        titleView.setText(R.string.goal_weight);
        if (null != MApp.me) {
            // 推荐体重BMI值
            Bmi bmi = BodyCalculator.getBmiAndWeightRange(MApp.me.getGender(), MApp.me.getHeight(), MApp.me.getAge());
            // The starting goal is the rounded healthy weight plus 3; for example, a healthy
            // weight of 55.0 gives a starting goal of 58.0.
            this.initialWeight = CommonUtils.keepOneDecimal(bmi.getHealthWeight()) + 3;
            healthWeightText.setText(CommonUtils.keepOneDecimal(bmi.getHealthWeight()) + getString(R.string.kg) + "-" + CommonUtils.keepOneDecimal(bmi.getOverWeight()) + getString(R.string.kg));
        }
        weightScrollView.setOnTouchListener(scrollTouchListener);
        weightScrollView.setOnScrollStopListner(scrollStopListener);
        if (0 != this.initialWeight) {
            weightText.setText(this.initialWeight + "");
            // This is the inverse of the stop listener's formula: (58.0 - 27) * 7 = 217 dip,
            // converted to pixels for the scroll position.
            weightScrollView.setInitPosition((int) DensityUtil.dip2px(context, (float) (this.initialWeight - minWeight) * 7));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        int id = item.getItemId();

        if (id == R.id.action_next) {
            flag = true;
            if (null != MApp.me) {
                // The displayed text must parse as a float; it is whatever the stop listener or
                // init last wrote.
                MApp.me.setGoal_weight(Float.parseFloat(weightText.getText().toString()));
                MApp.me.setGuide(MApp.guideMode);
                MApp.me.setIsUpdate(true);
                // The account is saved only after goal, guide mode and the update flag are set, so
                // the saved copy carries all three.
                UserManager.the().saveAccount(context);
            }
            startActivity(new Intent(this, MainActivity_.class));
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

}
