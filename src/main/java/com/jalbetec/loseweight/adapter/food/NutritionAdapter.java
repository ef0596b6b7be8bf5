/*
 * Binds FoodNutrition entries to rows showing a nutrient name and its quantity, with gray and
 * white backgrounds alternating by row. Row colour depends only on position, so it stays correct
 * when views are recycled.
 */
package com.jalbetec.loseweight.adapter.food;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.ImageListAdapter;
import com.jalbetec.loseweight.model.food.FoodNutrition;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class NutritionAdapter extends ImageListAdapter<FoodNutrition> {

	public NutritionAdapter(
            Context context,
            List<FoodNutrition> dataList,
            int layout) {
		super(context, dataList, layout);
	}
	
	@Override
	public View getChildView( int position, View convertView, ViewGroup parent){
		RelativeLayout rlayoutParent = (RelativeLayout) ViewHolder.get(convertView,R.id.rlayout_parent);
		TextView txtName = (TextView) ViewHolder.get(convertView,R.id.txt_name);
		TextView txtEnergy = (TextView) ViewHolder.get(convertView,R.id.txt_energy);
		
		FoodNutrition nutrition = dataList.get(position);
		txtName.setText(nutrition.getNutr());
		txtEnergy.setText(nutrition.getQuantity());
		// Even positions, starting with 0, get the gray background and odd positions the white
		// one, so rows 0, 1, 2 come out gray, white, gray.
		if(position%2==0){
			rlayoutParent.setBackgroundResource(R.mipmap.bg_food_nutrition_gray);
		}else{
			rlayoutParent.setBackgroundResource(R.mipmap.bg_food_nutrition_white);
		}
		
		return convertView;
	}
	
}
