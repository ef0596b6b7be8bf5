/*
 * EditPostActivity_ fills the extras and views, and then init takes the picture from
 * MApp.postPicture once, clearing the shared slot so a later post does not pick it up again.
 * Publishing is a chain through httpCallback. With a picture, uploadPic runs first and its reply
 * in parseJson sends addPost with the uploaded photo; without a picture, addPost is sent directly.
 * Both replies reach parseJson and are told apart by tag. The progress shown at publish is hidden
 * when the upload fails or when the addPost reply arrives.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.AsyncEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a post into a channel ("channel"): text and, when "hasPic", the picture whose bytes the
 * caller left in MApp.postPicture. The picture goes to upload/upload/ first, then the post to
 * publish/addpost/; the channel lists reload (event 4112).
 */
@EActivity(R.layout.activity_edit_post)
public class EditPostActivity extends MBaseActivity {

    @Extra("channel")
    int channel;
    @Extra("hasPic")
    boolean hasPic;
    @Extra("type")
    int type;
    @ViewById(R.id.edit_content)
    EditText contentEdit;
    @ViewById(R.id.img_pic)
    ImageView picImage;
    /**
     * A non-null picture means publish uploads first. It stays null when hasPic is false or the
     * slot held no byte array.
     */
    byte[] picture;
    /**
     * Kept so that its width and height can go with the uploaded photo.
     */
    Bitmap bitmap;

    @AfterViews
    public void init() {
        titleView.setText(R.string.publish);
        // instanceof also rules out null, so a missing picture just hides the image view.
        if (hasPic && MApp.postPicture instanceof byte[]) {
            picture = (byte[]) MApp.postPicture;
            MApp.postPicture = null;
            bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            picImage.setImageBitmap(bitmap);
        } else {
            picImage.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btn_publish)
    void onPublishClick(View view) {
        // Text that is only whitespace is rejected unless there is a picture; a picture alone is
        // enough to publish.
        if (contentEdit.getText().toString().trim().length() == 0 && picture == null) {
            ToastUtil.show(context, R.string.not_null);
            return;
        }
        showWaitingProgress();
        if (picture != null)
            PostManager.the().uploadPic(httpCallback, picture, "post");
        else
            PostManager.the().addPost(httpCallback, channel, contentEdit.getText().toString(), null, null);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag) throws JSONException {
        super.parseJson(statusCode, json, tag, what, userTag);
        int code = json.optInt("code", -1);
        if (tag.equals(ApiConstants.upload)) {
            // A failed upload only hides the progress: no post is sent and no message is shown.
            if (code != 0) {
                hideProgress();
                return;
            }
            Photo photo = new Photo();
            photo.setUrl(json.optString("url"));
            // decodeByteArray returns null for bytes it cannot decode, and in that case the photo
            // is sent without a size.
            if (bitmap != null) {
                photo.setWidth(bitmap.getWidth());
                photo.setHeight(bitmap.getHeight());
            }
            // The text is read again here, so any edits made while the upload ran are what gets
            // posted.
            PostManager.the().addPost(httpCallback, channel, contentEdit.getText().toString(), photo, null);
        } else if (tag.equals(ApiConstants.addPost)) {
            hideProgress();
            // The activity closes only on success. On failure it stays open with the text kept, so
            // the user can try again.
            if (code == 0) {
                ToastUtil.show(context, R.string.success);
                eventBus.post(new AsyncEvent(4112));
                finish();
            } else {
                ToastUtil.show(context, R.string.fail);
            }
        }
    }
}
