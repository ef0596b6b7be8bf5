/*
 * Shows each MDevice as a row holding only its name, written into the txt_name view of the layout
 * passed to the constructor, with the inherited ImageListAdapter doing the rest.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.MDevice;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class DeviceAdapter extends ImageListAdapter<MDevice> {

    public DeviceAdapter(Context context, List<MDevice> contactList, int layoutId) {
        super(context, contactList, layoutId);
    }

    @Override
    public View getChildView(final int position, View convertView, ViewGroup parent) {
        TextView nameText = (TextView) ViewHolder.get(convertView, R.id.txt_name);
        nameText.setText(dataList.get(position).getName());
        return convertView;
    }

}
