/*
 * Binds each Sport record to a list row in an ImageListAdapter subclass: time slot and content
 * text, a date header, a type icon with a distance label, and a tappable picture. Whether the date
 * header and divider show depends on the row above, so rows of one date must sit next to each
 * other in dataList to form a group. A tap on the picture is passed to the inherited clickListener
 * together with the row position.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Sport;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class SportAdapter extends ImageListAdapter<Sport> {

	public SportAdapter(
            Context context,
            List<Sport> dataList,
            int layout) {
		super(context, dataList, layout);
	}
	
	 /**
	  * Shifts two places, rounds to the nearest whole number and shifts back: 3.456 becomes 345.6,
	  * then 346, then 3.46.
	  */
	 private float roundTwoDecimals(float d) {
	    	return Math.round(d*100) / (float) 100.0;
	}
	
	@Override
	public View getChildView( int position, View convertView, ViewGroup parent) {

    	TextView txtContent=(TextView) ViewHolder.get(convertView,R.id.txt_content);
    	ImageView imgPic=(ImageView) ViewHolder.get(convertView,R.id.img_pic);
    	TextView txtTimeSlot=(TextView) ViewHolder.get(convertView,R.id.txt_time_slot);
    	TextView txtDate=(TextView) ViewHolder.get(convertView,R.id.txt_date);
    	final TextView txtDistance=(TextView) ViewHolder.get(convertView,R.id.txt_distance);
    	ImageView imgType=(ImageView) ViewHolder.get(convertView,R.id.img_type);
    	View viewDivider=ViewHolder.get(convertView,R.id.view_divider);
    	

		// position must be a valid index; for rows after the first, the entry at position-1 is
		// read as well.
		Sport sport = dataList.get(position);
    			
		txtTimeSlot.setText(sport.getTimeSlot());
		txtContent.setText(sport.getContent());
		
		/**处理 分隔符 和 日期文字 **/
		if(0 <= (position-1)){
			Sport preSport = dataList.get(position-1);
			if(null != preSport){
				if(sport.getDate().equals(preSport.getDate())){
					viewDivider.setVisibility(View.GONE);
					txtDate.setVisibility(View.GONE);
				}else{
					viewDivider.setVisibility(View.VISIBLE);
					txtDate.setVisibility(View.VISIBLE);
					txtDate.setText(sport.getDate());
				}
			}else{
				// On this path only the divider is changed; txtDate keeps whatever visibility and
				// text the view already had.
				viewDivider.setVisibility(View.GONE);
			}
		}else{
			// The first row has no divider above it but always shows its date.
			viewDivider.setVisibility(View.GONE);
			txtDate.setVisibility(View.VISIBLE);
			txtDate.setText(sport.getDate());
		}
		
		// Type codes 1, 2 and 3 pick the ride, run or walk icon and label prefix; any other code
		// hides the icon and shows only the distance. For example, code 2 with distance 5.678
		// shows the run string, then 5.68, then the kilometers string. getDistance() must be
		// non-null because floatValue() is called on it.
		switch (sport.getStype()) {
		case 1:
			imgType.setVisibility(View.VISIBLE);
			imgType.setImageResource(R.drawable.ride_min);
			// The float is added to the text with Java's default float-to-string conversion, so a
			// whole distance such as 5 appears as 5.0.
			txtDistance.setText(context.getString(R.string.ride)+roundTwoDecimals(sport.getDistance().floatValue())+context.getString(R.string.kilometers));
			break;
		case 2:
			imgType.setVisibility(View.VISIBLE);
			imgType.setImageResource(R.drawable.run_min);
			txtDistance.setText(context.getString(R.string.run)+roundTwoDecimals(sport.getDistance().floatValue())+context.getString(R.string.kilometers));
			break;
		case 3:
			imgType.setVisibility(View.VISIBLE);
			imgType.setImageResource(R.drawable.walk_min);
			txtDistance.setText(context.getString(R.string.walk)+roundTwoDecimals(sport.getDistance().floatValue())+context.getString(R.string.kilometers));
			break;
		default:
			imgType.setVisibility(View.GONE);
			txtDistance.setText(roundTwoDecimals(sport.getDistance().floatValue())+context.getString(R.string.kilometers));
			break;
		}

		// Every row shows the same default map drawable, whatever the sport.
		imgPic.setImageResource(R.drawable.default_sport_map);
		imgPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clickListener is read when the tap happens, not when the row is bound, so a
				// listener set after binding is still used.
				if(clickListener!=null)clickListener.onClick(v, position);
			}
		});
		return convertView;
	}

}
