/*
 * Shows one channel's posts in a refreshable list, with a floating vertical menu for writing a
 * text post or a post with a gallery or camera photo. On the first resume it binds the list
 * listeners and fills the list from the locally stored posts. After that, loadPage requests pages
 * from the server and the callback feeds them through loadChannelPosts, which appends them and
 * moves the lastPostId cursor. Taps on a post's buttons set the shared selectedIndex. Sending a
 * comment, deleting, and results coming back from the detail screen all act on the post at that
 * index, so a tap must set it before those responses arrive.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalbetec.crop.CropCallback;
import com.jalbetec.crop.CropHelper;
import com.jalbetec.crop.CropParams;
import com.jalbetec.crop.ImageUtils;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.PostBarrageAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.me.OtherUserInfoActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.orhanobut.logger.Logger;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.AsyncEvent;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.http.RequestCallback;
import com.selrelio.android.ui.widget.path.VerticalPathView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_channel_detail)
public class ChannelDetailActivity extends BasePostActivity implements CropCallback {

    @ViewById(R.id.edit_content)
    EditText commentEdit;
    @ViewById(R.id.rlayout_input_comment)
    RelativeLayout inputCommentLayout;
    /**
     * Read from the "channel" extra in init, or -1 when the extra is missing; it is used for the
     * server request, the local cache and the post editor.
     */
    private int channelId;
    private VerticalPathView pathView;
    /**
     * Raw screen Y of the last ACTION_DOWN; the touch listener compares the ACTION_UP position
     * against it to tell the scroll direction.
     */
    private float lastTouchY;
    private CropParams cropParams;
    /**
     * When true, the next batch from loadChannelPosts replaces the list instead of being appended;
     * it starts true so the first cached load replaces the list.
     */
    private boolean isRefreshing = true;
    private File photoFile = FileUtils
            .createFile(MApp.the().getExternalRootDirPath() + "post_" + System.currentTimeMillis() + ".png");

    private final int editRequestCode = 1005;
    private final int cameraRequestCode = 1006;
    /**
     * Guards onResume so listeners are bound and the cache is read only once; without it every
     * resume would add duplicate listeners and append the cached posts again.
     */
    private boolean hasLoaded;

    public ChannelDetailActivity() {
    }

    /**
     * Clears the list only when refreshing and the new batch is non-empty, so an empty or failed
     * response keeps the old posts on screen. In refresh mode the refresh indicator is always
     * stopped. lastPostId becomes the id of the final item, for example the tenth post of a
     * ten-post page, and is the cursor for the next page.
     */
    private void loadChannelPosts(String data, boolean isUpdate) {
        List<Post> postArrayList = PostManager.the().getChannelPosts(data);
        if (isRefreshing) {
            if (!ObjectUtils.isEmpty(postArrayList)) {
                items.clear();
            }
            listView.onRefreshComplete();
        }
        if (!ObjectUtils.isEmpty(postArrayList)) {
            items.addAll(postArrayList);
            lastPostId = items.get(items.size() - 1).getPostid();
            adapter.notifyDataSetChanged();
            // Only a refreshed first page from the server is written to the local cache; cached
            // data is loaded with isUpdate false, so it is not saved back over itself.
            if (isRefreshing && isUpdate)
                PostManager.the().savePosts2Local(data, channelId, false);
        }
    }

    /**
     * hasPic true is passed only from onPhotoCropped, after the picture bytes have been stored in
     * MApp.postPicture for the editor to pick up.
     */
    private void openEditPost(boolean isHasPic) {
        Intent intentEdit = new Intent(this, EditPostActivity_.class);
        intentEdit.putExtra("hasPic", isHasPic);
        intentEdit.putExtra("channel", channelId);
        this.startActivity(intentEdit);
    }

    private void startMenuAnimation(int anim) {
        // Zero means no animation, so the resource is not loaded.
        if (anim != 0) {
            Animation exitAnimation = AnimationUtils.loadAnimation(pathView.getContext(), anim);
            pathView.startAnimation(exitAnimation);
        }
    }

    /**
     * Called once from onResume, after init has created the adapter that is cast here to
     * PostBarrageAdapter.
     */
    private void bindListeners() {
        ((PostBarrageAdapter) adapter).setListView((ListView) listView.getRefreshableView());
        ((ListView) listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes an open comment box, which also brings the menu
                // back.
                if (inputCommentLayout.getVisibility() == View.VISIBLE) {
                    hideCommentInput();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getRawY();
                        // If the finger lifted higher than it went down, for example down at 800
                        // and up at 500, scrollUp hides the menu; lifting lower shows it; equal
                        // values change nothing.
                        if (upY < lastTouchY)
                            scrollUp();
                        if (upY > lastTouchY)
                            scrollDown();
                        break;
                    default:
                        break;
                }
                // Returning false lets the list still scroll and receive item clicks.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Click positions count the list's header views, so they are subtracted. With one
                // header, position 3 is items index 2; clicks on a header are ignored.
                int headerCount = ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
                if (i >= headerCount) {
                    selectedIndex = i - headerCount;
                    Intent detailIntent = new Intent(context, PostDetailActivity_.class);
                    detailIntent.putExtra("post", items.get(selectedIndex));
                    // Request code 0 is the one that onActivityResult uses to put the returned
                    // post back at selectedIndex.
                    startActivityForResult(detailIntent, 0);
                }
            }
        });

        adapter.setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Here position is already an index into items, with no header offset.
                selectedIndex = position;
                Post post = items.get(selectedIndex);
                switch (v.getId()) {
                    case R.id.txt_praise:
                        // The post changes on screen before the server answers: self_like flips
                        // between 0 and 1, and the count moves by one. For example, 0 and 5 likes
                        // become 1 and 6, and the request sends 1.
                        int isLike = (items.get(selectedIndex).getSelf_like() == 0) ? 1 : 0;
                        items.get(selectedIndex).setSelf_like(isLike);
                        items.get(selectedIndex).setLike_count(
                                items.get(selectedIndex).getLike_count() + ((isLike == 1) ? 1 : -1));
                        PostManager.the().likeAction(httpCallback, post.getPostid(), isLike);
                        break;
                    case R.id.txt_share:
                        showShareDialog(post);
                        break;
                    case R.id.img_head:
                        // Another user's avatar opens their profile. Tapping your own avatar
                        // returns early, so the child views are not refreshed.
                        if (!MApp.me.getUserid().equals(post.getUserid())) {
                            Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                            intent.putExtra("user", new User(post.getUserid(), post.getNickname(), post.getGender()));
                            startActivity(intent);
                            break;
                        }
                        // own avatar: nothing to open or update
                        return;
                    case R.id.img_more:
                        setupSystemBar();
                        break;
                    case R.id.txt_collect:
                        // Same change-before-reply toggle as praise, on self_save and save_count.
                        int isCollect = (items.get(selectedIndex).getSelf_save() == 0) ? 1 : 0;
                        items.get(selectedIndex).setSelf_save(isCollect);
                        items.get(selectedIndex).setSave_count(
                                items.get(selectedIndex).getSave_count() + ((isCollect == 1) ? 1 : -1));
                        PostManager.the().collectAction(httpCallback, post.getPostid(), isCollect);
                        break;
                    case R.id.txt_comment:
                        // The menu is hidden while typing; selectedIndex stays as the post that
                        // the send button comments on.
                        pathView.setVisibility(View.GONE);
                        inputCommentLayout.setVisibility(View.VISIBLE);
                        showKeyBoard(commentEdit);
                        break;
                    case R.id.txt_barrage:
                        boolean isOpenBarrage = post.isOpenBarrage();
                        // The post's isOpenBarrage flag decides whether the adapter closes the
                        // barrage or starts it; the flag is then inverted so the next tap does the
                        // opposite.
                        if (isOpenBarrage)
                            ((PostBarrageAdapter) adapter).closeBarrage(selectedIndex);
                        else
                            ((PostBarrageAdapter) adapter).initBarrageView(selectedIndex, false);
                        items.get(selectedIndex).setOpenBarrage(!isOpenBarrage);
                        break;
                    default:
                        break;
                }
                ((PostBarrageAdapter) adapter).updateChildTextViews(position);
            }
        });
    }

    private void refreshPosts() {
        // Setting the flag first makes the coming results replace the list; exceptions from
        // refresh are caught and printed so the event that triggered it does not crash the
        // activity.
        isRefreshing = true;
        try {
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the txt_comment case: keyboard and input box go away, and the menu comes back.
     */
    private void hideCommentInput() {
        hideKeyBoard(commentEdit);
        pathView.setVisibility(View.VISIBLE);
        inputCommentLayout.setVisibility(View.GONE);
    }

    private void onInvalidResponse() {

    }

    private void initPathMenu() {
        pathView = (VerticalPathView) findViewById(R.id.vpv);
        ImageButton startMenu = new ImageButton(this);
        startMenu.setBackgroundResource(R.drawable.add_red);
        pathView.setStartMenu(startMenu);
        // The order of these drawables sets the menu positions handled below: 0 writes a text
        // post, 1 picks from the gallery, 2 uses the camera.
        int[] imgResIds = { R.drawable.edit_red, R.drawable.photo, R.drawable.camera };
        View[] menuViews = new View[imgResIds.length];
        for (int i = 0; i < imgResIds.length; i++) {
            ImageButton btn = new ImageButton(this);
            btn.setBackgroundResource(imgResIds[i]);
            menuViews[i] = btn;
        }
        pathView.setItems(menuViews);
        pathView.setOnItemClickListener(new VerticalPathView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent;
                switch (position) {
                    case 0:
                        openEditPost(false);
                        break;
                    case 1:
                        /*
                         * 从相册中去获取
                         */
                        intent = CropHelper.buildGalleryIntent(cropParams);
                        // The photo result comes back through onActivityResult, which hands every
                        // result to CropHelper.handleResult.
                        startActivityForResult(intent, 127);
                        break;
                    case 2:
                        /*
                         * 用拍照获取图片
                         */
                        intent = CropHelper.buildCameraIntent(cropParams);
                        startActivityForResult(intent, 128);
                        break;
                }
            }
        });
    }

    @Override
    protected List<Post> loadPage(int postType) {
        // The posts arrive after this returns, so the callback puts them in the list itself and
        // the empty list returned here leaves the list as it is.
        // "-1" is the cursor for the first page, which replaces the list and the local cache.
        final boolean firstPage = "-1".equals(lastPostId);
        PostManager.the().getPosts(httpCallback, channelId, lastPostId, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, String requestCode, Object obj)
                    throws JSONException {
                // Responses for any other request code are ignored here.
                if (requestCode.equals(ApiConstants.channelPosts)) {
                    // firstPage is captured before the request, so the decision to replace the
                    // list uses the cursor the page was asked with, not one changed while the
                    // request was pending.
                    isRefreshing = firstPage;
                    loadChannelPosts(response.get("data").toString(), true);
                }
            }

            @Override
            public void onFailure(String requestCode, JSONObject response) {
            }
        });

        return new ArrayList<Post>();
    }

    @Override
    public CropParams getCropParams() {
        // Built in init; null if called before init has run.
        return cropParams;
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Intents started for cropping return their results to onActivityResult with the same
        // request code.
        startActivityForResult(intent, requestCode);
    }

    @AfterViews
    public void init() {
        titleView.setText(getIntent().getStringExtra("title"));
        // Falls back to -1 when the starting intent has no "channel" extra.
        channelId = getIntent().getIntExtra("channel", -1);
        cropParams = new CropParams(this);
        // Crop parameters used by both the gallery and camera intents, with cropping on and
        // compression off.
        cropParams.enable = true;
        cropParams.compress = false;
        initPathMenu();
        // The adapter must exist before onResume, which casts it and binds listeners to it.
        adapter = new PostBarrageAdapter(this, items, R.layout.item_post);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Every result reaches CropHelper first, whatever its request code and even when
        // cancelled.
        CropHelper.handleResult(this, requestCode, resultCode, resultIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // returned from the post detail screen
                case 0:
                    // The detail screen returns its copy of the post, so likes and comments made
                    // there replace the stale entry at the same index.
                    Post sPost = (Post) resultIntent.getSerializableExtra("post");
                    if (selectedIndex >= 0) {
                        items.remove(selectedIndex);
                        items.add(selectedIndex, sPost);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            // The base class sees only successful results.
            super.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    @Override
    public void onCancel() {

    }

    @Click(R.id.btn_send)
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.btn_send:
                String commentContent = commentEdit.getText().toString();
                // Blank text shows a toast and sends nothing; otherwise the comment goes to the
                // post at selectedIndex, and parseJson handles the reply.
                if (ObjectUtils.isEmpty(commentContent))
                    ToastUtil.show(context, R.string.not_null);
                else
                    PostManager.the().addComment(httpCallback, commentContent,
                            items.get(selectedIndex).getPostid(), "0");
                break;
        }
    }

    @Override
    public void onCompressed(Uri uri) {

    }

    @Override
    public void onDestroy() {
        // Barrage tasks are stopped and the crop cache folder is cleared after the base teardown.
        super.onDestroy();
        ((PostBarrageAdapter) adapter).stopAllBarrageViewTask();
        CropHelper.clearCacheDir();
    }

    @Override
    public void onEventAsync(AsyncEvent event) {
        super.onEventAsync(event);
        switch (event.getType()) {
            // 4112 is the event type that starts a reload of this channel, which touches the list
            // and so runs on the main thread.
            case 4112:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPosts();
                    }
                });
                break;
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onFailed(String errMsg) {

    }

    @Override
    protected void onPause() {
        // Adapter updates pause while the activity is hidden; onResume resumes them.
        super.onPause();
        ((PostBarrageAdapter) adapter).pauseUpdate();
    }

    @Override
    public void onPhotoCropped(Uri uri) {

        // Decodes the cropped image and stores it as bytes in MApp.postPicture, resets pickPurpose
        // to pickNone, then opens the editor with a picture.
        Logger.e("Crop Uri in path: " + uri.getPath());
        Bitmap avatarBitmap = ImageUtils.decodeUriAsBitmap(this, uri);
        MApp.postPicture = ImageUtils.Bitmap2Bytes(avatarBitmap);
        MApp.pickPurpose = MApp.pickNone;
        openEditPost(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PostBarrageAdapter) adapter).resumeUpdate();
        // Only the first resume shows the cached posts; isRefreshing is still true then, so a
        // non-empty cache replaces the list without being saved again.
        if (!hasLoaded) {
            bindListeners();
            loadChannelPosts(PostManager.the().getLocalPosts(channelId), false);
            hasLoaded = true;
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String requestCode, int id, Object obj)
            throws JSONException {
        super.parseJson(statusCode, response, requestCode, id, obj);
        // A code of -1 goes to onInvalidResponse, which does nothing; other codes are handled per
        // request below.
        int code = response.getInt("code");
        if (code == -1)
            onInvalidResponse();
        else {
            if (requestCode.equals(ApiConstants.deletePost)) {
                // Code 0 means the delete succeeded, and the post at selectedIndex is removed; any
                // other code only shows a failure toast.
                if (code == 0) {
                    ToastUtil.show(context, R.string.delete_success);
                    items.remove(selectedIndex);
                    adapter.notifyDataSetChanged();
                } else
                    ToastUtil.show(context, R.string.delete_fail);
            } else if (requestCode.equals(ApiConstants.addComment)) {
                // The local comment is built from the text still in the input box, so the box must
                // not be cleared before this reply arrives; it is cleared only afterwards.
                items.get(selectedIndex).getComment().add(PostManager.the()
                        .creatSelfComment(commentEdit.getText().toString(), response.optString("commentid")));
                items.get(selectedIndex).setComment_count(items.get(selectedIndex).getComment_count() + 1);
                adapter.notifyDataSetChanged();
                commentEdit.setText("");
                hideCommentInput();
            }
        }
    }

    public void scrollDown() {
        // Acts only when the menu is hidden, so repeated downward swipes do not replay the show
        // animation.
        if (pathView.getVisibility() != View.VISIBLE) {
            pathView.setVisibility(View.VISIBLE);
            startMenuAnimation(R.anim.floating_action_button_show);
        }
    }

    public void scrollUp() {
        // Acts only while the menu is visible, for the same reason as scrollDown.
        if (pathView.getVisibility() == View.VISIBLE) {
            pathView.setVisibility(View.GONE);
            startMenuAnimation(R.anim.floating_action_button_hide);
        }
    }

}
