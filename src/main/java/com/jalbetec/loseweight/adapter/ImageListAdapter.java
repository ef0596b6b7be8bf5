/*
 * Base list adapter for image rows that takes page results through notifyDataChanged, which either
 * replaces or appends the held list and then refreshes the view. The context-taking constructors
 * build two image-option sets, a girl placeholder stored in the inherited options field and a boy
 * placeholder in boyOptions, both caching on disk but not in memory. Subclasses supply
 * getChildView to bind each row.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.loseweight.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shizhefei.mvc.IDataAdapter;
import com.selrelio.android.adapter.BaseListAdapter;

import java.util.List;

public class ImageListAdapter<T> extends BaseListAdapter<T> implements IDataAdapter<List<T>> {

	protected DisplayImageOptions boyOptions;  
	
	public ImageListAdapter() {
		
	}
	
	public ImageListAdapter(Context context) {
		super(context);
		initOptions();
	}
	
	public ImageListAdapter(Context context, List<T> list, int layoutId) {
		super(context, list, layoutId);
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_girl_uncheck)
			.showImageForEmptyUri(R.drawable.img_girl_uncheck)
			.showImageOnFail(R.drawable.img_girl_uncheck)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.build();
		
		boyOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_boy_uncheck)
		.showImageForEmptyUri(R.drawable.img_boy_uncheck)
		.showImageOnFail(R.drawable.img_boy_uncheck)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public List<T> getData() {
		return dataList;
	}
	 
	 
	/**
	 * With isClearOld true the result replaces the old rows; otherwise it is appended, so 3 held
	 * rows plus a 2-row result give 5 rows before the refresh.
	 */
	@Override
	public void notifyDataChanged(final List<T> reslut, final boolean isClearOld) { 
				if (isClearOld)
				{
					dataList.clear();
				}
				dataList.addAll(reslut);
				notifyDataSetChanged();
	}

}
