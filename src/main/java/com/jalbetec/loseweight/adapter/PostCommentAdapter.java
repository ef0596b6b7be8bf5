package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.PostComment;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.me.OtherUserInfoActivity_;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.device.DensityUtil;

import java.util.List;

public class PostCommentAdapter extends ImageListAdapter {
    private List<PostComment> comments;
    private int layoutId;
    private int praiseLayoutId;
    /**
     * Starts in comment mode.
     */
    private boolean comment = true;
    private List<User> users;

    /**
     * Both lists start null: comments must be set before getCount runs in comment mode, and users
     * must be set before the grid is bound.
     */
    public PostCommentAdapter(Context context, int layoutId, int praiseLayoutId) {
        super(context);
        this.layoutId = layoutId;
        this.praiseLayoutId = praiseLayoutId;
    }

    @Override
    public int getCount() {
        // Comment mode gives one row per comment, while praise mode always gives exactly 1 row,
        // the grid, whatever the number of users.
        if (this.comment) {
            return this.comments.size();
        } else {
            return 1;
        }

    }

    @Override
    public Object getItem(int position) {
        if (this.comment) {
            return comments.get(position);
        } else {
            // In praise mode only position 0 exists, so this returns the first praising user
            // rather than anything standing for the grid.
            return users.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (this.comment) {
            // A new view is inflated on every call, and convertView is not reused.
            convertView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
            ImageView headImage = (ImageView) ViewHolder.get(convertView, R.id.img_head);
            ImageView crownImage = (ImageView) ViewHolder.get(convertView, R.id.img_crown);

            TextView contentText = (TextView) ViewHolder.get(convertView, R.id.txt_content);
            TextView fromText = (TextView) ViewHolder.get(convertView, R.id.txt_from);
            TextView middleText = (TextView) ViewHolder.get(convertView, R.id.txt_middle);
            TextView toText = (TextView) ViewHolder.get(convertView, R.id.txt_to);
            TextView floorText = (TextView) ViewHolder.get(convertView, R.id.txt_floor);
            View dividerView = (View) ViewHolder.get(convertView, R.id.view_divider);

            PostComment comment = comments.get(position);
            contentText.setText(comment.getTitle());
            // The floor text shows the comment's time as PostManager formats it from ctime.
            floorText.setText("" + PostManager.the().getTimeText(context, comment.getCtime()));
            // BOY gets boyOptions; every other gender value uses the default options.
            if (comment.getGender() == User.BOY) {
                imageLoader.displayImage("http://" + comment.getHead_url(), headImage, boyOptions);
            } else {
                imageLoader.displayImage("http://" + comment.getHead_url(), headImage, options);
            }
            PostComment preComment = comment.getPre_comment();
            // A reply by X to Y shows X, the middle text, then Y. A comment that replies to no
            // earlier comment hides the first two fields and puts its own nickname in the "to"
            // field.
            if (preComment != null) {
                fromText.setVisibility(View.VISIBLE);
                middleText.setVisibility(View.VISIBLE);
                fromText.setText(comment.getNickname());
                toText.setText(preComment.getNickname());
            } else {
                fromText.setVisibility(View.GONE);
                middleText.setVisibility(View.GONE);
                toText.setText(comment.getNickname());
            }

            int user_state = comment.getUser_state();
            // NONE hides the crown with INVISIBLE, so its space is kept. Each listed state picks
            // its crown colour, and an unlisted value shows the crown with the layout's own image.
            if (user_state == User.NONE) {
                crownImage.setVisibility(View.INVISIBLE);
            } else {
                crownImage.setVisibility(View.VISIBLE);
                if (user_state == User.BLUE) {
                    crownImage.setImageResource(R.mipmap.img_little_blue_crown);
                } else if (user_state == User.GREEN) {
                    crownImage.setImageResource(R.mipmap.img_little_green_crown);
                } else if (user_state == User.VILOT) {
                    crownImage.setImageResource(R.mipmap.img_little_violet_crown);
                } else if (user_state == User.YELLOW) {
                    crownImage.setImageResource(R.mipmap.img_little_yellow_crown);
                }
            }
            // bindClickListener is inherited and gets the avatar view and the comment's position.
            bindClickListener(headImage, position);
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_praise_gridview, null);
            GridView gv = (GridView) convertView.findViewById(R.id.gv);
            UserCrownAdapter adapter = new UserCrownAdapter(context, users, praiseLayoutId);
            gv.setNumColumns(4);
            gv.setAdapter(adapter);
            // The grid's height is computed from its children at 4 per row, so it shows in full
            // inside the outer list row.
            DensityUtil.setGridViewHeightBasedOnChildren(gv, 4);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    User user = users.get(i);
                    // Tapping your own avatar does nothing, and MApp.me must be set. Other users
                    // open their profile with the User as an intent extra, which needs User to be
                    // Parcelable or Serializable.
                    if (!user.getUserid().equals(MApp.me.getUserid())) {
                        Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                        intent.putExtra("user", user);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    public boolean isComment() {
        return this.comment;
    }

    /**
     * Only the flag changes, and the list is not refreshed here.
     */
    public void setIsComment(boolean isComment) {
        this.comment = isComment;
    }

    public void setListComments(List<PostComment> comments) {
        this.comments = comments;
    }

    public void setListUsers(List<User> users) {
        this.users = users;
    }
}
