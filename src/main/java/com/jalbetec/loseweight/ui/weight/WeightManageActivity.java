/*
 * Lists the weight records of one day, week or month at a time, paging backwards through a
 * passed-in list of period numbers. The first refresh loads the period named by the value extra,
 * and later refreshes restart at the last entry. Each loadMore steps one entry toward the start
 * and clears hasMore at index 0. Tapping a row opens a one-off report for that record.
 */
package com.jalbetec.loseweight.ui.weight;

import android.view.View;
import android.widget.AdapterView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.WeightAdapter;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.MListBaseActivity;
import com.jalbetec.loseweight.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * @Description 某个时间段的体重信息 
 *
 */
@EActivity(R.layout.activity_weight_manage)
public class WeightManageActivity extends MListBaseActivity<Weight> {
	
	@Extra("list")
	List<Integer> valueList;
	@Extra("type")
	int queryType;	//0 天 1周 2月
	@Extra("user")
	User user;
	@Extra("year")
	int year = -1;
	@Extra("month")
	int month = -1;
	@Extra("value")
	int targetValue = -1;	//天或周或月
	/**
	 * Position in valueList of the period last loaded; -1 until the first refresh.
	 */
	int index = -1;
	String memberId;
	
	boolean hasMore = true;
	
	private List<Weight> loadWeights(int year, int month,int value){
		List<Weight> temps = new ArrayList<>();
		if(queryType == 0){
			temps.addAll(WeightManager.the().getPerDayAllWeights(year, month, value, memberId));
		}else if(queryType == 1){
			temps.addAll(WeightManager.the().getPerWeekAllWeights(year, value, memberId));
		}else if(queryType == 2){
			temps.addAll(WeightManager.the().getPerMonthAllWeights(year, value, memberId));
		}
		//时间段相同的去掉相同的那一个
		List<Weight> temps2 = new ArrayList<>();
		// Keeps only the first record for each creation time; an unknown queryType yields an empty
		// list.
		for (Weight tem : temps) {
			boolean exist = false;
			for (Weight tem2 : temps2) {
				if(tem2.getCtime().equals(tem.getCtime())){
					exist = true;
					break;
				}
			}
			if(!exist){
				temps2.add(tem);
			}
		}
		return temps2;
	}
	
	@Override
	public boolean hasMore() {
		return hasMore;
	}
	
	@AfterViews
	public void init() {
		titleView.setText(R.string.weight_record);
		// The adapter and memberId are set only when period numbers were passed in.
		if(!CommonUtils.isEmpty(valueList)){
			memberId = user.getMemberid();
			adapter = new WeightAdapter(context, items, R.layout.item_weight_manage, queryType);
		}
	}

	@Override
	public List<Weight> loadMore() {
		// With valueList [1, 2, 3] and a start at 3, successive calls load index 1 then 0, and the
		// call that reaches 0 reports no more pages; at 0 it stays there.
		index = index >=1?index-1:0;
		hasMore = index==0?false:true;
		return loadWeights(year,month,valueList.get(index));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a record; later positions map to items shifted down by one.
				int pos = position - 1;
				if(pos >=0){
					Weight weight = items.get(pos);
					if(weight!=null){
						TodayReportActivity_.intent(context)
	    				.extra("isOnce", true)
	    				.extra("user", user)
	    				.extra("weight", weight)
	    				.start();
					}
				}
				
				
			}
			
		});
	}

	@Override
	public List<Weight> refresh() {
		//value在valueList中的下标
		if(-1==index){
			for (int i = 0; i < valueList.size(); i++) {
				if(valueList.get(i) == targetValue){
					index = i;
					break;
				}
			}
			hasMore = index!=0?true:false;
			return loadWeights(year,month,valueList.get(index));
		}else{
			index = valueList.size()-1;
			hasMore = index==0?false:true;
			return loadWeights(year,month,valueList.get(index));
		}
		
	}

}
