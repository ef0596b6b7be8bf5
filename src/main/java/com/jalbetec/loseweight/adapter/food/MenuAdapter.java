/*
 * Binds Menu entries to rows with a picture, a name and a count line, loading each logo through
 * the Universal Image Loader. An entry with a count of zero is shown as a single food: its food
 * name and its energy with unit. Any other entry shows the menu name and a dish total. The display
 * options built in the constructor replace the inherited options for this adapter.
 */
package com.jalbetec.loseweight.adapter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.ImageListAdapter;
import com.jalbetec.loseweight.model.food.Menu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class MenuAdapter extends ImageListAdapter<Menu> {

	public MenuAdapter(
            Context context,
            List<Menu> dataList,
            int layout) {
		super(context, dataList, layout);
		
		// Loading, empty-URL and failed states all show the same default food image. Images are
		// downsampled by a whole-number factor and decoded as RGB_565. They are cached on disk but
		// not in memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.img_food_pic_default)
		.showImageForEmptyUri(R.mipmap.img_food_pic_default)
		.showImageOnFail(R.mipmap.img_food_pic_default)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
	}
	
	@Override
	public View getChildView( int position, View convertView, ViewGroup parent){
		ImageView img = (ImageView) ViewHolder.get(convertView,R.id.img_pic);
		TextView txtName = (TextView) ViewHolder.get(convertView,R.id.txt_name);
		TextView txtCount = (TextView) ViewHolder.get(convertView,R.id.txt_count);

		Menu menu = dataList.get(position);
		if(menu.getCount()==0){
			txtName.setText(menu.getfName());
			txtCount.setText(menu.getEnergy()+menu.getEnergyUnit());
		}else{
			txtName.setText(menu.getName());
			// replace swaps every "$" in the total_dish string for the count, so a count of 3 puts
			// 3 wherever "$" appears.
			txtCount.setText(context.getString(R.string.total_dish).replace("$", menu.getCount()+""));
		}
		// The load runs asynchronously through the inherited imageLoader; a null or empty logo URL
		// shows the empty-URI image.
		imageLoader.displayImage(menu.getLogoUrl(), img,options);
		return convertView;
	}

}
