/*
 * Binds detail rows for body-composition Params. Each value is formatted by matching the row name
 * against localized strings and is mostly wrapped in parentheses. The state becomes a coloured
 * badge chosen by matching it against localized level words. Physical age shows the row's own
 * value, and rows get no alternating background.
 */
package com.jalbetec.loseweight.adapter;

import com.selrelio.android.adapter.BaseListAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Param;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class ParamDetailAdapter extends BaseListAdapter<Param> {

	public ParamDetailAdapter(Context context, List<Param> list, int resource) {
		super(context, list, resource);
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup viewGroup) {
		LinearLayout llayout_parent = ViewHolder.get(convertView, R.id.llayout_parent);
		ImageView img_pic = ViewHolder.get(convertView, R.id.img_pic);
		TextView txt_name = ViewHolder.get(convertView, R.id.txt_name);
		TextView txt_percent = ViewHolder.get(convertView, R.id.txt_percent);
		TextView txt_state = ViewHolder.get(convertView, R.id.txt_state);
		Param param = dataList.get(position);
		txt_name.setText(param.getName());
		// Zero counts as missing and shows a dash without parentheses.
		if (param.getPercent() != 0) {
			if (param.getName().equals(context.getString(R.string.physical_age))) {
				// Truncated toward zero, so 31.8 shows as (31).
				txt_percent.setText("(" + (int) param.getPercent() + ")");
			} else if (param.getName().equals(context.getString(R.string.protein))) {
				txt_percent.setText("(" + CommonUtils.keepOneDecimal(param.getPercent()) + "%)");
			} else if (param.getName().equals(context.getString(R.string.resistance))) {
				txt_percent.setText("(" + (int) param.getPercent() + ")");
			} else if (param.getName().equals(context.getString(R.string.metabolic_rate))) {
				txt_percent.setText("(" + (int) param.getPercent() + ")");
			} else if (param.getName().equals(context.getString(R.string.visceral_fat))) {
				txt_percent.setText("(" + CommonUtils.keepOneDecimal(param.getPercent()) + ")");
			} else if (param.getName().equals(context.getString(R.string.bone_mass))
					|| param.getName().equals(context.getString(R.string.fat_weight))
					|| param.getName().equals(context.getString(R.string.no_fat_weight))) {
				// Only the three mass rows skip parentheses; they are converted to MApp.unitType
				// and followed by the unit label.
				txt_percent.setText(CommonUtils.keepOneDecimal(
						WeightManager.the().getChangeValue(param.getPercent(), MApp.unitType))
						+ WeightManager.the().getUnitString(context, MApp.unitType));
			} else if (param.getName().equals(context.getString(R.string.bmi))) {
				txt_percent.setText("(" + CommonUtils.keepOneDecimal(param.getPercent()) + ")");
			} else {
				txt_percent.setText("(" + CommonUtils.keepOneDecimal(param.getPercent()) + "%)");
			}
		} else {
			txt_percent.setText("-");
		}
		String paramState = param.getState();
		// With no state, the badge background is removed and the dash is drawn in green.
		if (CommonUtils.isEmpty(paramState)) {
			txt_state.setText("-");
			txt_state.setBackgroundDrawable(null);
			txt_state.setTextColor(context.getResources().getColor(R.color.weight_comment_green));
		} else {
			txt_state.setText(paramState);
			// Badge text is white, and the background is picked by which localized level word the
			// state equals, checked in order.
			txt_state.setTextColor(context.getResources().getColor(R.color.white));
			if (context.getString(R.string.lower).equals(paramState)) {
				txt_state.setBackgroundResource(R.drawable.btn_common_lower_round);
			} else if (context.getString(R.string.low).equals(paramState)
					|| context.getString(R.string.not_up_to_standard).equals(paramState)) {
				// Low and not-up-to-standard share one badge, and the four standard or normal
				// wordings below share the green badge.
				txt_state.setBackgroundResource(R.drawable.btn_common_low_round);
			} else if (context.getString(R.string.standar).equals(paramState)
					|| context.getString(R.string.normal).equals(paramState)
					|| context.getString(R.string.young).equals(paramState)
					|| context.getString(R.string.standardd).equals(paramState)) {
				txt_state.setBackgroundResource(R.drawable.btn_common_green_round);
			} else if (context.getString(R.string.high).equals(paramState)
					|| context.getString(R.string.partial_big).equals(paramState)) {
				txt_state.setBackgroundResource(R.drawable.btn_common_high_round);
			} else if (context.getString(R.string.higher).equals(paramState)) {
				txt_state.setBackgroundResource(R.drawable.btn_common_higher_round);
			} else if (context.getString(R.string.very_high).equals(paramState)) {
				txt_state.setBackgroundResource(R.drawable.btn_common_higher_round);
			}
		}
		img_pic.setImageResource(param.getResId());
		return convertView;
	}
}
