package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Channel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class ChannelAdapter extends BaseListAdapter<Channel> {
    public ChannelAdapter(Context context, List<Channel> list, int layoutId) {
        super(context, list, layoutId);
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel).showImageForEmptyUri(R.drawable.default_channel).showImageOnFail(R.drawable.default_channel).cacheInMemory(false).cacheOnDisk(true).build();
    }

    @Override
    public View getChildView(final int position, View convertView, ViewGroup parent) {
        TextView nameText = (TextView) ViewHolder.get(convertView, R.id.txt_name);
        ImageView logoImage = (ImageView) ViewHolder.get(convertView, R.id.img_logo);
        Button joinButton = (Button) ViewHolder.get(convertView, R.id.btn_join);
        TextView postText = (TextView) ViewHolder.get(convertView, R.id.txt_post);
        TextView activeText = (TextView) ViewHolder.get(convertView, R.id.txt_active);

        Channel channel = dataList.get(position);
        nameText.setText(channel.getName());
        // Each count follows its string-resource label and a space, for example the post label, a
        // space and then 12.
        postText.setText(this.context.getString(R.string.post) + " " + channel.getPost_count());
        activeText.setText(this.context.getString(R.string.active) + " " + channel.getAttent_count());

        imageLoader.displayImage("http://" + channel.getIcon(), logoImage, options);

        // There are three cases. A joined, necessary channel hides the button with INVISIBLE, so
        // it keeps its space. A joined, optional channel shows "exit", and a channel not joined
        // shows "join". Every branch sets visibility, so a convertView last bound to another
        // channel does not keep a stale state.
        if (channel.is_join()) {
            if (channel.isNecessary()) {
                joinButton.setVisibility(View.INVISIBLE);
            } else {
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText(context.getString(R.string.exit));
            }
        } else {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setText(context.getString(R.string.join));
        }

        joinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing when no clickListener has been set.
                if (clickListener != null) {
                    clickListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }
}
