/*
 * Binds posts in a load-more list: the first photo sized by PostManager, the nickname or else the
 * name, the location address, counts, check states, date and channel. The share, collect, praise,
 * comment, name and more views get click listeners through the base class, keyed by position.
 */
package com.jalbetec.loseweight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Post;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.device.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PostListAdapter extends LoadMoreAdapter<Post> {

    public PostListAdapter(Context context, List<Post> dataList, int layoutId) {
        super(context, dataList, layoutId);
        // Unlike PostBarrageAdapter, this list caches post pictures in memory as well as on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_post_pic)
                .showImageForEmptyUri(R.drawable.default_post_pic).showImageOnFail(R.drawable.default_post_pic)
                .cacheInMemory(true).cacheOnDisk(true).build();

    }

    /**
     * Treats the string as Unix seconds and formats it as yyyy-MM-dd in the default time zone;
     * "86400" gives 1970-01-02 under UTC. Null or non-numeric input makes parseLong throw, and the
     * empty string is returned.
     */
    private String formatDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String time = "";
        try {
            time = formatter.format(new Date(Long.parseLong(date) * 1000));
        } catch (Exception e) {
        }
        return time;

    }

    @Override
    public View getChildView(final int position, View view, ViewGroup parent) {
        LinearLayout locationLayout = (LinearLayout) ViewHolder.get(view, R.id.llayout_location);
        TextView locationText = (TextView) ViewHolder.get(view, R.id.txt_location);
        ImageView picImage = (ImageView) ViewHolder.get(view, R.id.img_pic);
        ImageView moreImage = (ImageView) ViewHolder.get(view, R.id.img_more);
        TextView contentText = (TextView) ViewHolder.get(view, R.id.txt_content);
        TextView nameText = (TextView) ViewHolder.get(view, R.id.txt_name);
        TextView dateText = (TextView) ViewHolder.get(view, R.id.txt_date);
        TextView shareText = (TextView) ViewHolder.get(view, R.id.txt_share);
        CheckBox collectBox = (CheckBox) ViewHolder.get(view, R.id.txt_collect);
        CheckBox praiseBox = (CheckBox) ViewHolder.get(view, R.id.txt_praise);
        TextView commentText = (TextView) ViewHolder.get(view, R.id.txt_comment);
        TextView channelText = (TextView) ViewHolder.get(view, R.id.txt_channel);
        Post post = dataList.get(position);

        android.view.ViewGroup.LayoutParams params = picImage.getLayoutParams();
        params.width = PostManager.the().getPostPicWidth((Activity) context);
        params.height = PostManager.the().getPostPicHeight((Activity) context);
        picImage.setLayoutParams(params);
        // A post without photos still gets a display call, with a bare scheme, so a recycled view
        // has its image replaced through options instead of keeping another post's picture.
        if (post.getPhoto() != null && post.getPhoto().size() >= 1) {
            imageLoader.displayImage("http://" + post.getPhoto().get(0).getUrl(), picImage, options);
        } else {
            imageLoader.displayImage("http://", picImage, options);
        }
        contentText.setText(post.getTitle());
        if (!ObjectUtils.isEmpty(post.getNickname())) {
            nameText.setText(post.getNickname());
        } else {
            nameText.setText(post.getName());
        }
        // The row is shown only when the location exists and has an address; this list uses the
        // address, where PostBarrageAdapter uses the location name.
        if (ObjectUtils.isEmpty(post.getLbs()) || ObjectUtils.isEmpty(post.getLbs().getAddr())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(post.getLbs().getAddr());
        }

        contentText.setText(post.getTitle());
        collectBox.setText(post.getSave_count() + "");
        commentText.setText(post.getComment_count() + "");
        praiseBox.setText(post.getLike_count() + "");
        collectBox.setChecked(post.getSelf_save() == 1);
        praiseBox.setChecked(post.getSelf_like() == 1);
        dateText.setText(formatDate(post.getCtime()));
        channelText.setText(context.getString(R.string.channel_prefix) + post.getChannelname());
        bindClickListener(collectBox, position);
        bindClickListener(praiseBox, position);
        bindClickListener(shareText, position);
        bindClickListener(commentText, position);
        bindClickListener(nameText, position);
        bindClickListener(moreImage, position);
        return view;
    }
}
