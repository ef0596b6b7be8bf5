/*
 * Shows each job as an icon and a name. The name is looked up from the job type through
 * UserManager's job string lookup, and the icon is the drawable resource id stored on the Job
 * itself.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.Job;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class JobAdapter extends BaseListAdapter<Job> {

    public JobAdapter(Context context, List<Job> contactList, int layoutId) {
        super(context, contactList, layoutId);

    }

    @Override
    public View getChildView(int position, View convertView, ViewGroup parent) {
        ImageView picImage = (ImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView nameText = (TextView) ViewHolder.get(convertView, R.id.txt_name);

        Job job = dataList.get(position);
        nameText.setText(UserManager.the().getJobString(context, job.getType()));
        // getIconResId must return a valid drawable id, or setImageResource throws a
        // resource-not-found error.
        picImage.setImageResource(job.getIconResId());
        return convertView;
    }

}
