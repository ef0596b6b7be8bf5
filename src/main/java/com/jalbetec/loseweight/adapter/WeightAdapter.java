/*
 * Binds Weight records to list rows grouped by day, week or month, as chosen by the type passed
 * in. A row shows its group header and divider when it starts a new group compared with the row
 * above. The first row always shows them. Each row also shows the weight in the current unit, a
 * timestamp and, for records with fat data, a more icon. The unit suffix is computed once in the
 * constructor. One Calendar is reused to turn a year and week number into a date range.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.Calendar;
import java.util.List;

public class WeightAdapter extends ImageListAdapter<Weight> {
	/**
	 * 0 groups by day, 1 by week, 2 by month; any other value leaves the header text and timestamp
	 * unset.
	 */
	private int type;
	private Calendar calendar;
	/**
	 * Captured once here, while getChildView reads MApp.unitType on every bind to convert the
	 * number.
	 */
	private String unit;
	
	public WeightAdapter(
            Context context,
            List<Weight> dataList,
            int layout,int type) {
		super(context, dataList, layout);
		// Uses the context field, which the super constructor sets, so it must follow that call.
		this.unit= WeightManager.the().getUnitString(this.context, MApp.unitType);
		this.type = type;
		calendar = Calendar.getInstance();
	}
		
	@SuppressWarnings("deprecation")
	private String formatWeekRange(Weight weight){
		// clear() drops fields left by an earlier call before year, week and day of week are set.
		// The week is resolved with the week rules of the default locale that
		// Calendar.getInstance() supplied.
		calendar.clear();
		calendar.set(Calendar.YEAR, weight.getYear());
		calendar.set(Calendar.WEEK_OF_YEAR, weight.getWeekOfYear());
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// The millisecond time is turned into a String because formatMDTime is given a String.
		String firstDay= CommonUtils.formatMDTime(calendar.getTimeInMillis()+"","/");
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		String lastDay = CommonUtils.formatMDTime(calendar.getTimeInMillis()+"","/");
		return firstDay+"-"+lastDay;
	}
	
	@Override
	public View getChildView( int position, View convertView, ViewGroup parent) {
    	TextView txtTime=(TextView) ViewHolder.get(convertView,R.id.txt_time);
    	ImageView imgMore=(ImageView) ViewHolder.get(convertView,R.id.img_more);
    	View viewDivider = ViewHolder.get(convertView,R.id.view_divider);
    	TextView txtWeight=(TextView) ViewHolder.get(convertView,R.id.txt_weight);
    	TextView txtDate=(TextView) ViewHolder.get(convertView,R.id.txt_date);
    	
		Weight weight = dataList.get(position);
		if(0 <= (position-1)){ // 给日期那部分赋值
			Weight preWeight = dataList.get(position-1);
			if(type==0){
				// Year, month and day of month are compared, so each calendar day forms its own
				// group.
				if(weight.getYear().equals(preWeight.getYear())
						&& weight.getMonth().equals(preWeight.getMonth())
						&& weight.getDayOfMonth().equals(preWeight.getDayOfMonth())){
					txtTime.setVisibility(View.GONE);
					viewDivider.setVisibility(View.GONE);
				}else{
					txtTime.setVisibility(View.VISIBLE);
					viewDivider.setVisibility(View.VISIBLE);
				}
				
				// The date text is set even when the header is hidden, so a recycled view always
				// holds this row's day.
				txtTime.setText(weight.getYear()+"/"+weight.getMonth()+"/"+weight.getDayOfMonth());
			}else if(type==1){
				// Only the week number is compared, not the year. In this mode the header text is
				// written only on rows that start a new week.
				if(weight.getWeekOfYear()==preWeight.getWeekOfYear()){
					txtTime.setVisibility(View.GONE);
					viewDivider.setVisibility(View.GONE);
				}else{
					txtTime.setVisibility(View.VISIBLE);
					viewDivider.setVisibility(View.VISIBLE);
					txtTime.setText(formatWeekRange(weight));
				}
			}else if(type==2){
				// Only the month is compared here, not the year.
				if(weight.getMonth()==preWeight.getMonth()){
					txtTime.setVisibility(View.GONE);
					viewDivider.setVisibility(View.GONE);
				}else{
					txtTime.setVisibility(View.VISIBLE);
					viewDivider.setVisibility(View.VISIBLE);
				}
				
				txtTime.setText(weight.getYear()+"/"+weight.getMonth());
			}
		}else{
			txtTime.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.VISIBLE);
			
			if(type==0){
				txtTime.setText(weight.getYear()+"/"+weight.getMonth()+"/"+weight.getDayOfMonth());
			}else if(type==1){
				txtTime.setText(formatWeekRange(weight));
			}else if(type==2){
				txtTime.setText(weight.getYear()+"/"+weight.getMonth());
			}
		}
		
		// The more icon, with its word, appears only for records with a non-zero fat value.
		if(0.0f!=weight.getFat().floatValue()){
			((View) imgMore.getParent()).setVisibility(View.VISIBLE);
		}else{
			((View) imgMore.getParent()).setVisibility(View.GONE);
		}
		
		// The stored weight is converted by formatWeight for the current unit type. It is then cut
		// to two decimals by keepTwoDecimalStringNoRound, and the cached unit is appended.
		txtWeight.setText(CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().formatWeight(MApp.unitType, weight.getWeight().floatValue()))+unit);
		
		// The day view uses formatHMSTime; the week and month views both use formatMDHMSTime.
		if(type==0){
			txtDate.setText(CommonUtils.formatHMSTime(weight.getCtime()));
		}else if(type==1){
			txtDate.setText(CommonUtils.formatMDHMSTime(weight.getCtime()));
		}else if(type==2){
			txtDate.setText(CommonUtils.formatMDHMSTime(weight.getCtime()));
		}
		
		return convertView;
	}
	
}
