/*
 * Binds only each User's nickname into the txt_name view of the row and returns that same view.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

@SuppressWarnings("rawtypes")
public class UserNameAdapter extends ImageListAdapter<User> {

	public UserNameAdapter(Context context, List<User> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		// Used without a null check, so the row layout must contain txt_name or binding throws
		// NullPointerException.
		TextView nameView = ViewHolder.get(convertView, R.id.txt_name);
		User user = dataList.get(position);
		nameView.setText(user.getNickname());
		return convertView;
	}
	
}
