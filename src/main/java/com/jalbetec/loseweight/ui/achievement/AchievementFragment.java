/*
 * Shows the achievement statistics page: a disabled seek bar that places the user's picture in one
 * of four BMI bands, a pager of per-month weight pages with arrow buttons, and totals from a
 * weight-rank reply. init runs after the views are bound and calls setupSeekBar, then sends the
 * weight-rank request, then setupPager. currentIndex and perMonthWeights are shared by the page
 * listener, the arrow handler and showCurrentMonth, which shows the year-month of the selected
 * page. parseJson fills the lose-days, lose-or-gain and BMI texts when the reply arrives.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.FragmentTabAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Bmi;
import com.jalbetec.loseweight.model.PerMonthWeight;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.WeightRank;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.ui.achievement.weight.PerMonthWeightFragment_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.viewpagerindicator.CirclePageIndicator;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.device.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就统计
 */
@EFragment(R.layout.fragment_tab_achievement)
public class AchievementFragment extends BaseFragment {

	@ViewById(R.id.pull_refresh_scrollview)
	ScrollView pullRefreshScrollView;

	@ViewById(R.id.llayout_per_month)
	LinearLayout perMonthLayout;
	@ViewById(R.id.txt_date)
	TextView dateText;
	@ViewById(R.id.txt_lose_days)
	TextView loseDaysText;
	@ViewById(R.id.txt_lose_weight)
	TextView loseWeightText;
	
	
	@ViewById(R.id.txt_state)
	TextView stateText;
	@ViewById(R.id.txt_days)
	TextView daysText;
	@ViewById(R.id.txt_lose_weight_value)
	TextView loseWeightValueText;
	@ViewById(R.id.txt_average)
	TextView averageText;
	@ViewById(R.id.txt_bmi)
	TextView bmiText;
	@ViewById(R.id.txt_scroll_tip)
	TextView scrollTipText;
	@ViewById(R.id.btn_left)
	Button leftButton;
	@ViewById(R.id.btn_right)
	Button rightButton;
	
	@ViewById(R.id.img_state)
	ImageView stateImage;
	
	@ViewById(R.id.seek_bar)
	SeekBar seekBar;
	@ViewById(R.id.llayout_pic)
	LinearLayout picLayout;
	@ViewById(R.id.img_pic)
	ImageView picImage;
	
	@ViewById(R.id.txt_thin_health)
	TextView thinHealthText;
	@ViewById(R.id.txt_health_ow)
	TextView healthOwText;
	@ViewById(R.id.txt_ow_fat)
	TextView owFatText;
	

	@ViewById(R.id.view_pager)
    ViewPager viewPager;
	@ViewById(R.id.circle_indicator)
    CirclePageIndicator circleIndicator;
	FragmentTabAdapter pagerAdapter;
	
	private String userId;
	/**
	 * Index of the selected month page; set to the last page in setupPager and kept in step by
	 * onPageSelected.
	 */
	private int currentIndex;
	
	private void setupSeekBar(){
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Moves the picture row along with the thumb: leftMargin is progress percent of
				// the screen width less 30dp, e.g. progress 45 on a 1080px screen where 30dp is
				// 90px gives 45 × 990 / 100 = 445px.
				progress = seekBar.getProgress();
				
				 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  
			                LinearLayout.LayoutParams.WRAP_CONTENT);  
			         
				 params.leftMargin = (int)(progress * (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 100.0);
			    
				 picLayout.setLayoutParams(params); 
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		// Uses the same gender-based placeholder while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck:R.drawable.img_girl_uncheck)
		.showImageForEmptyUri(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck:R.drawable.img_girl_uncheck)
		.showImageOnFail(MApp.me.getGender() == User.BOY ? R.drawable.img_boy_uncheck:R.drawable.img_girl_uncheck)
	    .considerExifParams(true)
		.build(); 
		
		Bmi bmi = WeightManager.the().getSelfBmiAndWeightRange();
		
		// With no BMI data the thresholds, picture and progress are left unset.
		if(bmi != null){
			float health = bmi.getHealthBmi();
			float ow = bmi.getOverWeightBmi();
			float fat = bmi.getFatBmi();
			
			thinHealthText.setText(health + "");
			healthOwText.setText(ow + "");
			owFatText.setText(fat + "");
			
			imageLoader.loadImage(picImage, "http://" + MApp.me.getHead_url(), options);
			
			float myBmi = WeightManager.the().getSelfBmi();
			// Rounds to one decimal before comparing, e.g. 24.96 becomes 25.0, the same rounding
			// used for the BMI text in parseJson.
			myBmi = (float) (Math.round(myBmi*10))/10;
			// Maps the BMI to a fixed progress per band: below health 22, health up to overweight
			// inclusive 45, up to fat inclusive 65, above fat 85; the listener set above runs on
			// these calls and moves the picture.
			if(myBmi < health){
				seekBar.setProgress(22);
				
			}else if(myBmi >= health && myBmi <= ow){
				
				seekBar.setProgress(45);
				
			}else if(myBmi > ow && myBmi <= fat){
				seekBar.setProgress(65);
				
			}else {
				seekBar.setProgress(85);
			}
		}
		
		// Disabled so the user cannot drag the marker; progress is set only by the code above.
		seekBar.setEnabled(false);

	}
	
	private void setupPager(){
		
		perMonthWeights= WeightManager.the().getPerMonthCounts(userId);
			
		// With no monthly data the section is hidden and no adapter is set, so the pager is left
		// empty.
		if(ObjectUtils.isEmpty(perMonthWeights)){
			perMonthLayout.setVisibility(View.GONE);
			return;
		}
			
		List<Fragment> fragmentList = new ArrayList<Fragment>(perMonthWeights.size());
		
		for(int i=0;i<perMonthWeights.size();i++){
			
			PerMonthWeightFragment_ f = new PerMonthWeightFragment_();
			f.setPmw(perMonthWeights.get(i));
			fragmentList.add(f);
		}
		
		pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
	
		// The indicator is attached but made invisible, which keeps its layout space.
		circleIndicator.setViewPager(viewPager);
		
		circleIndicator.setVisibility(View.INVISIBLE);
		
		// Starts on the last month, e.g. index 2 of three; showCurrentMonth is called directly
		// because the page listener is registered only after this.
		currentIndex = perMonthWeights.size() - 1;
		viewPager.setCurrentItem(currentIndex);
		showCurrentMonth();
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				showCurrentMonth();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
			
	}
	private List<PerMonthWeight> perMonthWeights;
	
	/**
	 * Needs a non-empty perMonthWeights and a currentIndex inside it.
	 */
	private void showCurrentMonth(){
		
		PerMonthWeight perMonthWeight = perMonthWeights.get(currentIndex);

		dateText.setText(perMonthWeight.getYearMonth());
	}
	
	@Click({R.id.btn_left,R.id.btn_right,R.id.txt_scroll_tip})
	void onArrowClick(View v){
	
		switch(v.getId()){
		case R.id.btn_left:
			// Only moves the pager; the page listener then updates currentIndex and the date. The
			// tip text falls to default and does nothing.
			if(currentIndex - 1 >= 0){
				viewPager.setCurrentItem(currentIndex - 1);
			}
			break;
		case R.id.btn_right:
			if(currentIndex + 1 < perMonthWeights.size()){
				viewPager.setCurrentItem(currentIndex + 1);
			}
			break;
		default:
			break;
		}
	}

	@AfterViews
	public void init() {

		// userId stays null without a logged-in user; it must be set before setupPager, which
		// loads the months for it.
		if(MApp.getMe() !=null){
			userId = MApp.me.getUserid();
		}
		
		setupSeekBar();
		// The request is given httpCallback; parseJson below handles a reply on the weightRank
		// path.
		WeightManager.the().getWeightRank(httpCallback);
		setupPager();
		
	}

	@Override
	public void parseJson(int requestType, JSONObject response, String path,  int total, Object status) throws JSONException{
		super.parseJson(requestType, response, path, total, status);
		int code = response.optInt("code");
		// A syncWeight reply stores its data weights for the current user; a weightRank reply
		// updates the texts only when code is 0.
		if(path.equals(ApiConstants.syncWeight)){
			WeightManager.the().insertAll(WeightManager.the().getWeights(response.get("data").toString()), MApp.me);
		}else if(path.equals(ApiConstants.weightRank)){
			if(code == 0){
				WeightRank wr = WeightManager.the().getWeightRank(response.optString("data"));
				if(wr !=null){
					
					loseDaysText.setText(getString(R.string.lose_days_total).replace("%s", wr.getUsed_day() + ""));
					
					// Rounded to one decimal; zero or more uses the lose text, below zero the gain
					// text, both with the absolute value, e.g. -1.26 → -12.6 → -13 → "1.3" in the
					// gain text.
					float l = wr.getLose_fat();
					l = (float) (Math.round(l*10))/10;
					if(l >= 0f){
						loseWeightText.setText(getString(R.string.lose_weight_total).replace("%s", Math.abs(l) + ""));
					}else{
						loseWeightText.setText(getString(R.string.add_weight_total).replace("%s", Math.abs(l) + ""));
					}
					
					String state = WeightManager.the().getSelfHealthState(context, MApp.me.getWeight().floatValue());
					
					if(state.equals(context.getString(R.string.healthy))){
					}
					
					// Shows the BMI rounded to one decimal followed by the health state in
					// brackets.
					bmiText.setText(getString(R.string.my_bmi) + (float) (Math.round(WeightManager.the().getSelfBmi()*10))/10 + "(" + state + ")");
				}
			}
		}
	}
}
