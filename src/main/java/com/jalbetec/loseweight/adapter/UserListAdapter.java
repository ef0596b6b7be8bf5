/*
 * Binds a list of users, showing nickname, relationship and a head image chosen by gender. The
 * head URL is rewritten onto ApiConstants.photoBaseUrl. It also reports ACTION_DOWN touches on
 * each row's edit icon, with the row position, to a listener set from outside.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.model.User;
import com.selrelio.android.adapter.holder.ViewHolder;

import java.util.List;

public class UserListAdapter extends ImageListAdapter<User> {
    
    private OnCustomTouchListener touchListener;
    
    public UserListAdapter(Context context, List<User> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }
    
    @Override
    public View getChildView(final int position, View view, ViewGroup parent) {
        RelativeLayout parentLayout = (RelativeLayout) ViewHolder.get(view, R.id.rlayout_user);
        ImageView headImage = (ImageView) ViewHolder.get(view, R.id.img_pic);
        ImageView editImage = (ImageView) ViewHolder.get(view, R.id.img_edit);
        TextView nameText = (TextView) ViewHolder.get(view, R.id.txt_name);
        TextView relationshipText = (TextView) ViewHolder.get(view, R.id.txt_relation);
        User user = dataList.get(position);
        nameText.setText(user.getNickname());
        relationshipText.setText(user.getRelationship());
        String imageHost = ApiConstants.photoBaseUrl;
        String head_url = user.getHead_url();
        // Rebuild the head url on the current image host
        if (head_url != null && head_url.contains("IMG")) {
            head_url = "http://" + imageHost + head_url.substring(head_url.lastIndexOf("IMG"), head_url.length());
        }
        // Only User.GIRL uses options; every other gender value uses boyOptions.
        if (user.getGender() == User.GIRL) {
            imageLoader.displayImage(head_url, headImage, options);
        } else {
            imageLoader.displayImage(head_url, headImage, boyOptions);
        }
        editImage.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press reaches the listener, with this row's position; a null listener
                // is skipped.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchListener != null) {
                        touchListener.onTouch(v, event, position);
                    }
                }
                // Returning false leaves the touch unconsumed, so the icon's own touch handling
                // still runs.
                return false;
            }
        });
        return view;
    }
    
    /**
     * Receives the touched view, the down event and the row position whose edit icon was pressed.
     */
    public interface OnCustomTouchListener {
        
        public boolean onTouch(View v, MotionEvent motionEvent, int position);
    }
    
    public void setOnCustomTouchListener(OnCustomTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
