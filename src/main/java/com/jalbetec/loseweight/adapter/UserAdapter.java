/*
 * Lists users with their nickname and avatar, loading each avatar asynchronously through Universal
 * Image Loader with options that are built once and reused for every row.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.adapter.BaseListAdapter;

import java.util.List;

public class UserAdapter extends BaseListAdapter<User> {

	public UserAdapter(Context context, List<User> list, int resource) {
		super(context, list, resource);

		// The img_boy_uncheck placeholder shows while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk and drawn with 50-pixel rounded corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_boy_uncheck).showImageForEmptyUri(R.drawable.img_boy_uncheck)
				.showImageOnFail(R.drawable.img_boy_uncheck).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(50)).build();
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup viewGroup) {

		TextView tv_name = ViewHolder.get(convertView, R.id.txt_name);
		ImageView img_head = ViewHolder.get(convertView, R.id.img_head);

		User user = dataList.get(position);
		tv_name.setText(user.getNickname());
		imageLoader.displayImage("http://" + user.getHead_url(), img_head, options);
		return convertView;
	}
}
