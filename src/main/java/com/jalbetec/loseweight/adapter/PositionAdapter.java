/*
 * Binds place rows that show a name and, when present, an address.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Posi;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class PositionAdapter extends BaseListAdapter<Posi> {

	public PositionAdapter(Context context, List<Posi> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		TextView nameView = ViewHolder.get(convertView, R.id.txt_name);
		TextView addrView = ViewHolder.get(convertView, R.id.txt_addr);
		Posi item = dataList.get(position);
		nameView.setText(item.getName());
		// An empty address hides its line; the other branch sets VISIBLE again because a reused
		// row may still be hidden from an earlier item, such as a row with no address followed by
		// one with an address.
		if (CommonUtils.isEmpty(item.getAddr())) {
			addrView.setVisibility(View.GONE);
		} else {
			addrView.setVisibility(View.VISIBLE);
			addrView.setText(item.getAddr());
		}
		
		return convertView;
	}

}
