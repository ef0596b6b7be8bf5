/*
 * Binds body-composition Param rows with alternating backgrounds, formatting each value according
 * to which localized parameter name the row carries. Physical age is recomputed from the Weight
 * record instead of taken from the row. Mass rows are converted to MApp.unitType through
 * WeightManager, and other rows show one decimal, an integer or a percent.
 */
package com.jalbetec.loseweight.adapter;

import com.selrelio.android.adapter.BaseListAdapter;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Param;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class BodyParamAdapter extends BaseListAdapter<Param> {
	/**
	 * Supplies body age, age, weight and height for the physical-age row.
	 */
	private Weight weight;

	public BodyParamAdapter(Context context, List<Param> list, int resource, Weight weight) {
		super(context, list, resource);
		this.weight = weight;
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup viewGroup) {
		LinearLayout llayout_parent = ViewHolder.get(convertView, R.id.llayout_parent);
		ImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
		TextView txt_name = ViewHolder.get(convertView, R.id.txt_name);
		TextView txt_percent = ViewHolder.get(convertView, R.id.txt_percent);
		TextView txt_state = ViewHolder.get(convertView, R.id.txt_state);
		Param param = dataList.get(position);
		// Even positions get the common background and odd positions get white.
		if (position % 2 == 0) {
			llayout_parent.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white));
		} else {
			llayout_parent.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		txt_name.setText(param.getName());
		// A value of exactly 0 counts as missing and shows a dash for every row kind.
		if (param.getPercent() != 0) {
			// Rows are recognised by exact match against localized strings; any name not matched
			// falls through to the percent format.
			if (param.getName().equals(context.getString(R.string.physical_age))) {
				txt_percent.setText("" + getRealBodyAge(weight.getBodyAge(), weight.getAge(), weight.getWeight(),
						weight.getHeight()));
			} else if (param.getName().equals(context.getString(R.string.protein))) {
				txt_percent.setText(CommonUtils.keepOneDecimal(param.getPercent()) + "%");
			} else if (param.getName().equals(context.getString(R.string.resistance))) {
				txt_percent.setText("" + (int) param.getPercent());
			} else if (param.getName().equals(context.getString(R.string.metabolic_rate))) {
				txt_percent.setText((int) param.getPercent() + context.getString(R.string.calorie));
			} else if (param.getName().equals(context.getString(R.string.visceral_fat))) {
				txt_percent.setText("" + CommonUtils.keepOneDecimal(param.getPercent()));
			} else if (param.getName().equals(context.getString(R.string.bone_mass))
					|| param.getName().equals(context.getString(R.string.fat_weight))
					|| param.getName().equals(context.getString(R.string.no_fat_weight))) {
				txt_percent.setText(CommonUtils.keepOneDecimal(
						WeightManager.the().getChangeValue(param.getPercent(), MApp.unitType))
						+ WeightManager.the().getUnitString(context, MApp.unitType));
			} else if (param.getName().equals(context.getString(R.string.bmi))) {
				txt_percent.setText("" + CommonUtils.keepOneDecimal(param.getPercent()));
			} else {
				txt_percent.setText(CommonUtils.keepOneDecimal(param.getPercent()) + "%");
			}
		} else {
			txt_percent.setText("-");
		}
		if (CommonUtils.isEmpty(param.getState())) {
			txt_state.setText("-");
		} else {
			txt_state.setText(param.getState());
		}
		img_pic.setImageResource(param.getResId());
		return convertView;
	}

	/**
	 * csage and age must be non-null, because both are unboxed for the subtraction. If csage
	 * exceeds age by 5 or less, it is returned unchanged.
	 */
	public Integer getRealBodyAge(Integer csage, Integer age, float weight, Integer height) {
		Log.i("BodyParamAdapter", "getRealBodyAge csage=" + csage + "" + "age=" + age + "weight=" + weight + "height="
				+ height);
		Integer ret = csage;
		if (ret - age > 5) {
			// BMI scaled by 10 (height in cm)
			ret = (int) (100000.0F * weight / height / height);
			Log.i("BodyParamAdapter", "getRealBodyAge ret=" + ret);
			// For 70 kg at 175 cm, 7000000/175/175 gives 228.57, truncated to 228, which returns
			// age. Below 190 the result is age minus (19 - ret/10), so 175 gives age - 2.
			if (ret < 190) {
				return age - (19 - ret / 10);
			} else if (ret >= 190 && ret < 200) {
				return age - 2;
			} else if (ret >= 200 && ret < 220) {
				return age - 1;
			} else if (ret >= 220 && ret < 230) {
				return age;
			} else if (ret >= 230 && ret < 240) {
				return age + 1;
			} else if (ret >= 240 && ret < 250) {
				return age + 2;
			} else if (ret >= 250 && ret < 260) {
				return age + 3;
			} else if (ret >= 260 && ret < 280) {
				return age + 4;
			} else if (ret >= 280 && ret < 300) {
				return age + 5;
			} else if (ret >= 300 && ret < 350) {
				return age + 7;
			} else if (ret >= 350) {
				return age + 9;
			}
		}
		return ret;
	}
}
