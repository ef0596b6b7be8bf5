/*
 * Renders a timeline of diet records. Each row shows a title, a time, a meal type with its colour
 * and icon, and a picture; the date and a divider appear only at the first row of each date. The
 * picture comes from the first uploaded photo, else from the record's own url, else from a default
 * image. The meal-type label comes from DietManager, while the colour and icon are picked here
 * from type codes 0 to 3.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.DietManager;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.device.ObjectUtils;

import java.util.List;

public class DietAdapter extends ImageListAdapter<Diet> {

    public DietAdapter(Context context, List<Diet> list, int layoutId) {
        super(context, list, layoutId);
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_diet_pic).showImageForEmptyUri(R.drawable.default_diet_pic).showImageOnFail(R.drawable.default_diet_pic).cacheInMemory(false).cacheOnDisk(true).build();
    }

    @Override
    public View getChildView(int position, View convertView, ViewGroup parent) {
        TextView contentText = (TextView) ViewHolder.get(convertView, R.id.txt_content);
        TextView dateText = (TextView) ViewHolder.get(convertView, R.id.txt_date);
        TextView timeText = (TextView) ViewHolder.get(convertView, R.id.txt_time);
        TextView typeText = (TextView) ViewHolder.get(convertView, R.id.txt_type);
        ImageView picImage = (ImageView) ViewHolder.get(convertView, R.id.img_pic);
        ImageView img_type = (ImageView) ViewHolder.get(convertView, R.id.img_type);
        View view_divider = ViewHolder.get(convertView, R.id.view_divider);

        Diet diet = dataList.get(position);
        dateText.setText(diet.getDate());
        contentText.setText(diet.getTitle());
        timeText.setText(diet.getTime());

        // Dates are compared as strings with the previous row. For example, rows dated d1, d1, d2
        // show the date on rows 0 and 2 and a divider only above row 2. Row 0 always shows its
        // date and never a divider.
        if (position - 1 >= 0) {
            Diet d = dataList.get(position - 1);
            if (d.getDate().equals(diet.getDate())) {
                dateText.setVisibility(View.GONE);
                view_divider.setVisibility(View.GONE);
            } else {
                dateText.setVisibility(View.VISIBLE);
                view_divider.setVisibility(View.VISIBLE);
            }
        } else {
            view_divider.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
        }

        if (diet.getPhoto() != null && diet.getPhoto().size() >= 1) {
            imageLoader.displayImage("http://" + ((Photo) diet.getPhoto().get(0)).getUrl(), picImage, options);
        } else {
            String url = diet.getUrl();
            if (!ObjectUtils.isEmpty(url)) {
                // 本地保存的图片用 file:// 加载
                if (url.contains(MApp.dataDirName)) {
                    imageLoader.displayImage("file://" + url, picImage, options);
                } else {
                    imageLoader.displayImage("http://" + url, picImage, options);
                }
            } else {
                // Set directly rather than through the image loader, and it uses a different
                // default than the loader's placeholder.
                picImage.setImageResource(R.drawable.default_post_pic);
            }
        }
        typeText.setText(DietManager.the().getDietTypeString(context, diet.getType()));
        // Codes 0 to 3 are breakfast, lunch, dinner and supper. Any other value leaves the colour
        // and icon that the view already had.
        switch (diet.getType()) {
        case 0:
            typeText.setTextColor(context.getResources().getColor(R.color.diet_breakfase));
            img_type.setImageResource(R.drawable.breakfast);
            break;
        case 1:
            typeText.setTextColor(context.getResources().getColor(R.color.diet_lunch));
            img_type.setImageResource(R.drawable.lunch);
            break;
        case 2:
            typeText.setTextColor(context.getResources().getColor(R.color.diet_dinner));
            img_type.setImageResource(R.drawable.dinner);
            break;
        case 3:
            typeText.setTextColor(context.getResources().getColor(R.color.diet_supper));
            img_type.setImageResource(R.drawable.supper);
            break;
        default:
            break;
        }
        return convertView;
    }
}
