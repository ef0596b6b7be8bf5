/*
 * Binds message rows that pair a reply comment with the post it belongs to. Each row shows the
 * message time, and when the message has an origin comment it also fills the replier's name, head
 * image and text, a line naming who was replied to, and the post's title and picture. The
 * constructor replaces the inherited option sets with versions that also cache in memory and adds
 * a set for post pictures.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Msg;
import com.jalbetec.loseweight.model.MsgPost;
import com.jalbetec.loseweight.model.PostComment;
import com.jalbetec.loseweight.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.device.ObjectUtils;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MsgAdapter extends ImageListAdapter<Msg> {

	protected DisplayImageOptions boyOptions2;  
	protected DisplayImageOptions postOptions;
	
	public MsgAdapter(Context context, List<Msg> list, int layoutId) {
		super(context, list, layoutId);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_girl_uncheck)
		.showImageForEmptyUri(R.drawable.img_girl_uncheck)
		.showImageOnFail(R.drawable.img_girl_uncheck) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

		boyOptions2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_boy_uncheck)
		.showImageForEmptyUri(R.drawable.img_boy_uncheck)
		.showImageOnFail(R.drawable.img_boy_uncheck)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		postOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_post_pic)
		.showImageForEmptyUri(R.drawable.default_post_pic)
		.showImageOnFail(R.drawable.default_post_pic) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		TextView nameView = ViewHolder.get(convertView, R.id.txt_name);
		TextView middleView = ViewHolder.get(convertView, R.id.txt_middle);
		TextView commentView = ViewHolder.get(convertView, R.id.txt_comment);
		TextView postView = ViewHolder.get(convertView, R.id.txt_content);
		TextView timeView = ViewHolder.get(convertView, R.id.txt_time);
		ImageView headView = ViewHolder.get(convertView, R.id.img_head);
		ImageView postIngView = ViewHolder.get(convertView, R.id.img_pic);
		LinearLayout postLayout = ViewHolder.get(convertView, R.id.llayout_post);
		 
		// Position indexes dataList directly, so it must lie within the held messages.
		Msg msg = dataList.get(position);
		
		timeView.setText(PostManager.the().getTimeText(context, msg.getCtime()));
		
		PostComment mine = msg.getOrigin();
		
		// Rows without an origin comment return the row view without binding the comment
		// and post data.
		if (mine != null) {
			int type = mine.getType();
			PostComment one = msg.getComment();
			if (one != null) {
				if (mine != null) {
					// Origin type 0 shows the "you" string in place of the origin's nickname,
					// giving the replied label, then the name, then a colon.
					String name2 = context.getString(R.string.replied) + (type == 0 ? context.getString(R.string.you) : mine.getNickname()) + ": ";
					middleView.setText(name2);
				}
				commentView.setText(one.getTitle());
				nameView.setText(one.getNickname());
				if (one.getGender() == User.BOY) {
					imageLoader.displayImage("http://" + one.getHead_url(), headView, boyOptions2);
				} else {
					imageLoader.displayImage("http://" + one.getHead_url(), headView, options);
				}
				
			}
			
			MsgPost post = msg.getPost();
			// A missing post or one with an empty title counts as deleted; passing an empty URI
			// makes the loader show the default post picture from postOptions.
			if (post == null || ObjectUtils.isEmpty(post.getTitle())) {
		        String postStr = context.getString(R.string.tip_post_deleted);
		        postView.setText(postStr);
		        imageLoader.displayImage("", postIngView, postOptions);
			} else {
				postView.setText(post.getTitle());
				imageLoader.displayImage("http://" + post.getPhoto1(), postIngView, postOptions);
			}
			
			// Click binding happens only for rows with an origin comment, with the row position
			// passed on.
			bindClickListener(postLayout, position);
			return convertView;
		}
		return convertView;
	}

	
}
