/*
 * Base activity for lists of posts that wires the actions on each post: liking, saving, opening
 * the author's profile, sharing to four platforms through a bottom dialog, and a more dialog that
 * offers report or delete depending on ownership. Like and save flip the post's flag and count
 * locally before the post manager sends the request. Delete and report replies are handled in
 * parseJson by their request string. Paging keeps the last post id as a cursor next to the page
 * number, and the sharing SDK is started in initBase and stopped in onDestroy.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.view.Gravity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MListBaseActivity;
import com.jalbetec.loseweight.ui.me.OtherUserInfoActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.AsyncEvent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePostActivity extends MListBaseActivity<Post> {

    /**
     * Index into items of the post the more dialog acts on; it must hold a valid index before the
     * more button is handled, since -1 would make items.get throw.
     */
    protected int selectedIndex = -1;
    /**
     * Id of the last post already loaded, used as the paging cursor; "-1" marks a load from the
     * start.
     */
    protected String lastPostId = "-1";

    @Override
    protected void initBase() {
        super.initBase();

        ShareSDK.initSDK(context);
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    protected void handleAction(View view, Post model) {
        switch (view.getId()) {
            case R.id.img_more:
                setupSystemBar();
                break;

            case R.id.txt_praise:
                // Flips the like flag and moves the count by one. self_like 0 with 5 likes becomes
                // 1 with 6 and sends 1, while self_like 1 with 6 likes becomes 0 with 5 and sends
                // 0. Any nonzero flag is treated as liked.
                int nStatus = (model.getSelf_like() == 0) ? 1 : 0;
                model.setSelf_like(nStatus);
                model.setLike_count(model.getLike_count() + ((nStatus == 1) ? 1 : -1));
                PostManager.the().likeAction(httpCallback, model.getPostid(), nStatus);
                break;

            case R.id.img_head:
                Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                // The profile screen gets a User built only from the post's author id, nickname
                // and gender.
                intent.putExtra("user", new User(model.getUserid(), model.getNickname(), model.getGender()));
                startActivity(intent);
                break;

            case R.id.txt_collect:
                // Saving follows the same toggle as liking, on self_save and save_count.
                int nStatus2 = (model.getSelf_save() == 0) ? 1 : 0;
                model.setSelf_save(nStatus2);
                model.setSave_count(model.getSave_count() + ((nStatus2 == 1) ? 1 : -1));
                PostManager.the().collectAction(httpCallback, model.getPostid(), nStatus2);
                break;

            case R.id.txt_share:
                showShareDialog(model);
                break;

            default:
                break;
        }
    }

    protected void showShareDialog(final Post post) {
        if (post == null) {
            return;
        }

        View view = inflater.inflate(R.layout.dialog_post_share, null);
        ViewHolder dialog = new ViewHolder(view);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Stays empty when the post has no photos; otherwise it is the first photo's url
                // with an http scheme prefixed.
                String imageUrl = "";
                if (!ObjectUtils.isEmpty(post.getPhoto())) {
                    imageUrl = "http://" + ((Photo) post.getPhoto().get(0)).getUrl();
                }

                // platform stays null when the clicked view matches none of the four ids, so no
                // listener is attached in that case.
                Platform platform = null;
                switch (view.getId()) {
                    case R.id.txt_sport:
                        Wechat.ShareParams sp1 = new Wechat.ShareParams();
                        // Both WeChat targets use share type 1 without an image and share type 2
                        // with one, and set the image only in the second case.
                        if (ObjectUtils.isEmpty(imageUrl)) {
                            sp1.setShareType(1);
                        } else {
                            sp1.setShareType(2);
                            sp1.setImageUrl(imageUrl);
                        }
                        sp1.setTitle(getString(R.string.jalbetec));
                        sp1.setText(post.getTitle());
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.share(sp1);
                        break;

                    case R.id.txt_wx:
                        WechatMoments.ShareParams sp2 = new WechatMoments.ShareParams();
                        if (ObjectUtils.isEmpty(imageUrl)) {
                            sp2.setShareType(1);
                        } else {
                            sp2.setShareType(2);
                            sp2.setImageUrl(imageUrl);
                        }
                        sp2.setTitle(getString(R.string.jalbetec));
                        sp2.setText(post.getTitle());
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.share(sp2);
                        break;

                    case R.id.txt_sina:
                        // Weibo gets only the text and, when present, the image; no title is set.
                        SinaWeibo.ShareParams sp3 = new SinaWeibo.ShareParams();
                        if (!ObjectUtils.isEmpty(imageUrl)) {
                            sp3.setImageUrl(imageUrl);
                        }
                        sp3.setText(post.getTitle());
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.share(sp3);
                        break;

                    case R.id.txt_qq_zone:
                        QZone.ShareParams sp4 = new QZone.ShareParams();
                        if (!ObjectUtils.isEmpty(imageUrl)) {
                            sp4.setImageUrl(imageUrl);
                        }
                        sp4.setTitle(getString(R.string.jalbetec));
                        sp4.setTitleUrl("www.slimshare.example");
                        sp4.setText(post.getTitle());
                        sp4.setSite("www.slimshare.example");
                        sp4.setSiteUrl("www.slimshare.example");
                        platform = ShareSDK.getPlatform(QZone.NAME);
                        platform.share(sp4);
                        break;
                }

                // Attaches the toast listener below to whichever platform was used.
                if (platform != null) {
                    platform.setPlatformActionListener(shareListener);
                }
            }
        };

        showPlusDialog(dialog, true, Gravity.BOTTOM, clickListener, null, null, null);
    }

    // Shows the report/delete dialog for the selected post
    protected void setupSystemBar() {
        final Post post = items.get(selectedIndex);
        View view = inflater.inflate(R.layout.dialog_post_more, null);

        Button report = (Button) view.findViewById(R.id.btn_report);
        Button delete = (Button) view.findViewById(R.id.btn_delete);
        // Owners see only delete and other users see only report; this needs a signed-in user in
        // MApp.me.
        if (MApp.me.getUserid().equals(post.getUserid())) {
            report.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.GONE);
        }

        ViewHolder dialog = new ViewHolder(view);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        // Cancel only closes the dialog; report and delete first send their
                        // request with httpCallback.
                        dialog.dismiss();
                        break;

                    case R.id.btn_report: // 举报
                        PostManager.the().reportPost(httpCallback, post.getPostid());
                        dialog.dismiss();
                        break;

                    case R.id.btn_delete: // 删除
                        PostManager.the().delPost(httpCallback, post.getPostid());
                        dialog.dismiss();
                        break;
                }
            }
        };

        showPlusDialog(dialog, true, Gravity.BOTTOM, clickListener, null, null, null);

    }

    @Override
    public List<Post> loadMore() {
        if (!ObjectUtils.isEmpty(items)) {
            // Before moving to the next page, the last loaded post's id becomes the cursor: with
            // 20 items, the id of items.get(19) is stored and page goes from 1 to 2.
            lastPostId = items.get(items.size() - 1).getPostid();
        }

        return loadPage(++page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with initSDK in initBase.
        ShareSDK.stopSDK(this);
    }

    @Override
    public void parseJson(int id, JSONObject response, String s, int time, Object extra) throws JSONException {
        super.parseJson(id, response, s, time, extra);

        // getInt throws JSONException when the reply has no code, unlike the parent's optInt,
        // which yields 0.
        int code = response.getInt("code");
        // Replies are told apart by comparing the request string s with the API constants; other
        // requests get no handling here.
        if (s.equals(ApiConstants.deletePost)) {
            if (code == 0) {
                ToastUtil.show(context, R.string.delete_success);
                // Tell the post lists to reload
                eventBus.post(new AsyncEvent(4112));
            } else {
                ToastUtil.show(context, R.string.delete_fail);
            }
        } else if (s.equals(ApiConstants.reportPost)) {
            ToastUtil.show(context, R.string.report_success);
        }
    }

    @Override
    public List<Post> refresh() {
        page = 1;
        // Resets the cursor along with the page, so a refresh starts from the first post.
        lastPostId = "-1";
        return loadPage(page);
    }

    /**
     * Completion shows nothing, while errors and cancels each show a toast.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtil.show(context, R.string.share_fail);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtil.show(context, R.string.share_cancel);
        }
    };
}
