/*
 * Collects height and current weight through two scrollable rulers shown next to a boy or girl
 * figure picked from MApp.me's gender. init runs only when MApp.me is set: it looks up both scroll
 * views, attaches one touch listener and one stop listener to each, and presets 165 cm and 50 kg.
 * The stop listener tells the two rulers apart by view id; weight rises 1 kg per 7 dip from 27,
 * and height falls 1 cm per 7 dip from 250. Next stores the displayed height, and stores the
 * displayed weight as both current and initial weight, then opens the job screen.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.view.ObservableHorizontalScrollView;
import com.jalbetec.loseweight.view.ObservableVerticalScrollView;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.DensityUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_height_weight)
public class SetHeightWeightActivity extends MBaseActivity {
    @ViewById(R.id.txt_weight)
    TextView weightText;
    @ViewById(R.id.txt_height)
    TextView heightText;
    @ViewById(R.id.img_pic)
    ImageView picImage;
    /**
     * Looked up in init rather than injected; null until init runs with MApp.me set.
     */
    ObservableHorizontalScrollView weightScrollView;
    ObservableVerticalScrollView heightScrollView;

    /**
     * This is the height at scroll offset 0, and further scrolling lowers it.
     */
    private int maxHeight = 250;
    private double baseWeight = 27;

    /**
     * The result is pixels divided by the display density, plus 0.5 dip; for example, 322 px at
     * density 2.0 gives 161.5.
     */
    public static double px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale + 0.5f);
    }

    /**
     * Stop detection starts on each move event, for the weight ruler by id and otherwise for the
     * height ruler, the only other view using this listener. Returning false lets the scroll views
     * keep scrolling.
     */
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.weight_scrollview) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    weightScrollView.startScrollerTask();
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    heightScrollView.startScrollerTask();
                }
            }
            return false;
        }
    };

    /**
     * One instance serves both rulers, and the branch is chosen by the view's id.
     */
    private ObservableHorizontalScrollView.OnScrollStopListener scrollStopListener = new ObservableHorizontalScrollView.OnScrollStopListener() {

        @Override
        public void onScrollChange(View v, int MapX) {
            if (v.getId() == R.id.weight_scrollview) {
                if (0 == MapX) {
                    weightText.setText(baseWeight + "");
                } else {
                    double dip = px2dip(SetHeightWeightActivity.this.context, MapX);
                    // Weight is dip / 7 + 27, rounded to one decimal; for example, 161.5 dip gives
                    // 50.07, shown as 50.1.
                    weightText.setText((Math.round((dip / 7 + baseWeight) * 10) / 10.0f) + "");
                }
            } else {
                if (0 == MapX) {
                    heightText.setText(maxHeight + "");
                } else {
                    double dip = px2dip(SetHeightWeightActivity.this.context, MapX);
                    // Height is 250 minus whole 7-dip steps; for example, 595 dip gives 250 - 85 =
                    // 165.
                    heightText.setText((maxHeight - (int) (dip / 7)) + "");
                }
            }
        }
    };

    @AfterViews
    public void init() {
        // With MApp.me null, nothing is set up, not even the scroll views or the title.
        if (null != MApp.me) {
            ActivityStack.pushActivity(this);
            titleView.setText(R.string.height_weight);
            picImage.setImageResource(MApp.me.getGender() == User.BOY ? R.drawable.boy_all : R.drawable.girl_all);
            weightScrollView = (ObservableHorizontalScrollView) findViewById(R.id.weight_scrollview);
            heightScrollView = (ObservableVerticalScrollView) findViewById(R.id.height_scrollview);
            weightScrollView.setOnTouchListener(scrollTouchListener);
            weightScrollView.setOnScrollStopListner(scrollStopListener);
            heightScrollView.setOnTouchListener(scrollTouchListener);
            heightScrollView.setOnScrollStopListner(scrollStopListener);
            weightText.setText(50 + "");
            heightText.setText(165 + "");
            // The positions invert the stop formulas: (50 - 27) * 7 = 161 dip for weight and (250
            // - 165) * 7 = 595 dip for height.
            weightScrollView.setInitPosition((int) DensityUtil.dip2px(context, (float) ((50 - baseWeight) * 7)));
            heightScrollView.setInitPosition((int) DensityUtil.dip2px(context, (float) ((maxHeight - 165) * 7)));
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

        // With MApp.me null, Next falls through to the superclass instead of advancing.
        if (id == R.id.action_next && null != MApp.me) {
            flag = true;
            // The height text must parse as an int and the weight text as a double; both are set
            // only by init or the stop listener.
            MApp.me.setHeight(Integer.parseInt(heightText.getText().toString()));
            MApp.me.setWeight((float) Double.parseDouble(weightText.getText().toString()));
            // The initial weight is the same entered value as the current weight.
            MApp.me.setInitWeight((float) Double.parseDouble(weightText.getText().toString()));
            startActivity(new Intent(this, SetJobActivity_.class));
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
