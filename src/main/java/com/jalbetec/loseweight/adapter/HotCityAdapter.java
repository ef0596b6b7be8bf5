/*
 * Fills each cell of the hot-city grid with a city's name. CityIndexAdapter builds it inside a
 * four-column grid for its first row and handles the clicks itself.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.City;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class HotCityAdapter extends BaseListAdapter<City> {

    public HotCityAdapter(Context context, List<City> contactList, int layoutId) {
        super(context, contactList, layoutId);

    }

    @Override
    public View getChildView(final int position, View convertView, ViewGroup parent) {
        TextView nameText = (TextView) ViewHolder.get(convertView, R.id.txt_name);
        nameText.setText(dataList.get(position).getName());
        return convertView;
    }

}
