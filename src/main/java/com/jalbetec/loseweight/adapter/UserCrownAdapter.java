/*
 * Binds User rows into a list layout. Each row shows the nickname and an avatar loaded by the
 * inherited imageLoader with a gender-specific placeholder. It can also show a formatted city, and
 * a crown image is chosen from the user state. Rows come in as recycled views, so every view a
 * branch touches must be set again for each row.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.LbsManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Lists users with avatar, optional city and a crown matching the user state.
 */
public class UserCrownAdapter extends ImageListAdapter<User> {
	/**
	 * Off by default; a change only reaches rows bound after it, and rows already shown keep their
	 * city text until they are rebound.
	 */
	private boolean showCity;
	
	/**
	 * Built in the constructor with memory caching off and disk caching on, like the inherited
	 * options, so scrolled-back avatars come from disk.
	 */
	protected DisplayImageOptions boyOptions3;
	
	public UserCrownAdapter(
            Context context,
            List<User> dataList,
            int layout) {
		super(context, dataList, layout);
		
		// Replaces the inherited options with the girl placeholder; boyOptions3 below holds the
		// boy placeholder.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_girl_uncheck)
		.showImageForEmptyUri(R.drawable.img_girl_uncheck)
		.showImageOnFail(R.drawable.img_girl_uncheck)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
		
		boyOptions3 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_boy_uncheck)
		.showImageForEmptyUri(R.drawable.img_boy_uncheck)
		.showImageOnFail(R.drawable.img_boy_uncheck)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
	}
	
	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
    	TextView name=(TextView) ViewHolder.get(convertView,R.id.txt_name);
    	ImageView photo=(ImageView) ViewHolder.get(convertView,R.id.img_pic);
    	// May be null for layouts without img_crown; it is checked before use further down.
    	ImageView crownImage = (ImageView) ViewHolder.get(convertView,R.id.img_crown);
    	// Returns null when the layout has no txt_name view, so callers must handle a missing row.
    	if(null == name){
    		return null;
    	}else{
    		
			User user = dataList.get(position);
    		// The city view is only looked up when showCity is set, so layouts without txt_city
    		// work with it off.
    		if(showCity){
    			TextView city = (TextView) ViewHolder.get(convertView,R.id.txt_city);
    			city.setText(LbsManager.the().formatCity(user.getCity()));
    		}
			
			name.setText(user.getNickname());
			
			// An empty gender falls back to the boy placeholder, the same as an explicit BOY.
			if(CommonUtils.isEmpty(user.getGender())){
				imageLoader.displayImage("http://"+user.getHead_url(), photo,boyOptions3);
			}else{
				// Any non-empty gender other than User.BOY gets the girl placeholder options.
				if(user.getGender()==User.BOY){
					imageLoader.displayImage("http://"+user.getHead_url(), photo,boyOptions3);
				}else{
					imageLoader.displayImage("http://"+user.getHead_url(), photo,options);
				}
			}
			
			if(null != crownImage){
				int userState = user.getUser_state();
				
				// INVISIBLE keeps the crown's space so names stay aligned; an unmatched state
				// leaves the previous image showing.
				if(userState == User.NONE ){
					crownImage.setVisibility(View.INVISIBLE);
				}else{
					// Set back to VISIBLE because a recycled row may have been hidden for an
					// earlier NONE user.
					crownImage.setVisibility(View.VISIBLE);
					if(userState == User.BLUE){
						crownImage.setImageResource(R.mipmap.img_little_blue_crown);
					}else if(userState == User.GREEN){
						crownImage.setImageResource(R.mipmap.img_little_green_crown);
					}else if(userState == User.VILOT){
						crownImage.setImageResource(R.mipmap.img_little_violet_crown);
					}else if(userState == User.YELLOW){
						crownImage.setImageResource(R.mipmap.img_little_yellow_crown);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Affects only rows bound after the call; the city view is then looked up for each row, so the
	 * layout must contain txt_city.
	 */
	public void setIsShowCity(boolean showCity) {
		this.showCity = showCity;
	}
}
