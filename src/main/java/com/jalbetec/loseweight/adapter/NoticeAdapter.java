/*
 * Binds notice rows, showing each notice's content and its creation time as text from the post
 * manager's time formatter. Row views are looked up by id inside the given convertView.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Notice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

@SuppressWarnings("rawtypes")
public class NoticeAdapter extends ImageListAdapter<Notice> {

	/**
	 * Image options that show the launcher icon while loading, for an empty URI and on failure,
	 * caching both in memory and on disk.
	 */
	protected DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_launcher)
	.showImageForEmptyUri(R.drawable.ic_launcher)
	.showImageOnFail(R.drawable.ic_launcher)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build(); 
	
	public NoticeAdapter(Context context, List<Notice> list, int layoutId) {
		super(context, list, layoutId);
	}
	 
	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		TextView contentView = ViewHolder.get(convertView, R.id.txt_content); 
		TextView timeView = ViewHolder.get(convertView, R.id.txt_time);
		ImageView imgImageView = ViewHolder.get(convertView, R.id.img_pic);
 		
		// Position indexes dataList directly, so the caller must pass an index within the held
		// notices.
		Notice notice = dataList.get(position);

		String timeText = PostManager.the().getTimeText(context, notice.getCtime());
		timeView.setText(timeText);
		contentView.setText(notice.getContent()); 
		return convertView;
	}

}
