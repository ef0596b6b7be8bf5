/*
 * Binds the day buttons of a calendar grid. An item is marked checked when its name equals one of
 * the selected day numbers. The background shows today first, then checked, then nothing.
 * Positions after todayIndex are disabled and greyed, and clicks are passed with their position to
 * the inherited clickListener.
 */
package com.jalbetec.loseweight.adapter;

import com.selrelio.android.adapter.BaseListAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.CalendarItem;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class CalendarAdapter extends BaseListAdapter<CalendarItem> {
	private List<Integer> selectedDays;
	/**
	 * A value of -1 means today is not in this grid, so no button gets the today background and
	 * none is disabled.
	 */
	private int todayIndex = -1;

	public CalendarAdapter(Context context, List<CalendarItem> list, int resource, int todayIndex,
			List<Integer> days) {
		super(context, list, resource);
		this.todayIndex = todayIndex;
		this.selectedDays = days;
	}

	@Override
	public View getChildView(final int position, View convertView, ViewGroup viewGroup) {
		Button rb = ViewHolder.get(convertView, R.id.rb_calendar_item);
		CalendarItem item = dataList.get(position);
		rb.setText(item.getName());
		
		if (!CommonUtils.isEmpty(selectedDays)) {
			for (Integer i : selectedDays) {
				if (item.getName().equals("" + i)) {
					// Sets the flag on the list item itself, so it stays checked on later binds;
					// nothing here clears it.
					dataList.get(position).setIsChecked(true);
					break;
				}
			}
		}

		if (position == todayIndex) {
			rb.setBackgroundResource(R.drawable.bg_circle_today);
		} else if (item.isChecked()) {
			rb.setBackgroundResource(R.mipmap.img_date_selected);
		} else {
			rb.setBackgroundResource(R.color.transparent);
		}
		// days after today cannot be selected
		if (todayIndex != -1 && position > todayIndex) {
			rb.setEnabled(false);
			rb.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
		}
		rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v, position);
				}
			}
		});
		return convertView;
	}
}
