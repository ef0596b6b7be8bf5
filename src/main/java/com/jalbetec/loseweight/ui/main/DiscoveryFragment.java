/*
 * Shows a pull-to-refresh feed of channel posts under a header of shortcut buttons and an
 * auto-playing ad banner, and lets the user like, save, comment on, share or open each post.
 * PostManager requests are answered into parseJson, which routes each reply by its url to
 * handleResponse, the delete branch or showChannelAds. Fetched posts gather in posts2 and are
 * copied into the inherited posts list that the adapter shows; the refreshing flag decides whether
 * a page replaces or extends posts2. The header's punch-card dialog starts a text post or a
 * gallery or camera pick, whose result comes back through CropHelper to onPhotoCropped and then
 * opens the post editor.
 */
package com.jalbetec.loseweight.ui.main;

import android.view.Gravity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jalbetec.crop.CropCallback;
import com.jalbetec.crop.CropHelper;
import com.jalbetec.crop.CropParams;
import com.jalbetec.crop.ImageUtils;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.PostBarrageAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.ChannelAdv;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.discovery.ChannelDetailActivity_;
import com.jalbetec.loseweight.ui.discovery.CommonWebActivity_;
import com.jalbetec.loseweight.ui.discovery.EditPostActivity_;
import com.jalbetec.loseweight.ui.discovery.HealthKnowledgeActivity_;
import com.jalbetec.loseweight.ui.discovery.PostDetailActivity_;
import com.jalbetec.loseweight.ui.discovery.PostListActivity;
import com.jalbetec.loseweight.ui.home.food.SearchFoodCaloriesActivity_;
import com.jalbetec.loseweight.ui.me.OtherUserInfoActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.view.BlankStateHelper;
import com.jalbetec.loseweight.view.NetworkImageIndicatorAdView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.panxw.android.imageindicator.AutoPlayManager;
import com.panxw.android.imageindicator.ImageIndicatorView;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.ui.widget.PtrMlListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_tab_discovery)
public class DiscoveryFragment extends PostListActivity implements CropCallback {

    @ViewById(R.id.rlayout_title)
    RelativeLayout titleLayout;

    @ViewById(R.id.lv_discovery)
    PtrMlListView listView;

    NetworkImageIndicatorAdView adIndicatorView;
    RelativeLayout adContainer;

    private View headerView;

    private CropParams cropParams;
    private List<ChannelAdv> channelAdvs = new ArrayList<>();

    /**
     * Every post fetched for this feed, in the order pages arrive; after each non-empty page the
     * adapter's posts list is refilled from it.
     */
    private List<Post> posts2 = new ArrayList<>();
    /**
     * True means the next page replaces posts2 (first load or pull-to-refresh), false means it is
     * appended (load more); starting true makes the first load replace.
     */
    private boolean refreshing = true;

    /**
     * tabType starts equal to this value, and every fetch and list copy in this class runs only
     * while the two match.
     */
    private final int fixedTabType = 2;
    private int tabType = fixedTabType;

    /**
     * Shared by the header shortcuts, the ad close button and the blank state's retry button,
     * which BlankStateHelper receives; only the diet case builds an intent, which is started after
     * the switch.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.txt_nutrition:
                    SearchFoodCaloriesActivity_.intent(context).start();
                    break;
                case R.id.txt_knowledge:
                    HealthKnowledgeActivity_.intent(context).start();
                    break;
                case R.id.btn_retry:
                    refreshPosts();
                    break;
                case R.id.txt_diet:
                    // Opens the channel detail screen with a fixed title and the fixed channel id
                    // 21.
                    intent = new Intent(context, ChannelDetailActivity_.class);
                    intent.putExtra("title", "聊美食");
                    intent.putExtra("channel", 21);
                    break;
                case R.id.txt_card:
                    showPunchCardDialog();
                    break;
                case R.id.img_ad_delete:
                    // Hides only the ad area, leaving the rest of the header, then notifies the
                    // adapter so the list redraws around the smaller header.
                    adContainer.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * A missing code counts as a failure because optInt defaults to 1. On success the page is
     * loaded with isCache true; on failure both spinners stop and the blank state is drawn as
     * failed, each time judged by how many posts posts2 holds.
     */
    private void handleResponse(String tag, JSONObject response)
            throws JSONException {
        int code = response.optInt("code", 1);
        if (code == 0) {
            if (tag.equals(ApiConstants.channelPosts)) {
                loadChannelPosts(response.get("data").toString(), true);
                BlankStateHelper.setBlank(posts2.size(), this, true, contentView, itemClickListener);
            }
        } else {
            showConnectError(code, response);
            if (tag.equals(ApiConstants.channelPosts)) {
                completeRefresh();
                BlankStateHelper.setBlank(posts2.size(), this, false, contentView, itemClickListener);
            }
        }
    }

    /**
     * 加载频道posts
     *
     * @param postsStr
     */
    private void loadChannelPosts(String postsStr, boolean isCache) {
        // On refresh an empty page returns before posts2 is cleared, so the posts already on
        // screen stay; a non-empty refresh clears posts2 and, when isCache is true, stores the raw
        // string so getPost can show it on the next start.
        List<Post> postTemp = PostManager.the().getChannelPosts(postsStr);
        if (refreshing) {
            listView.onRefreshComplete();
            if (ObjectUtils.isEmpty(postTemp)) {
                return;
            }
            posts2.clear();
            if (isCache) {
                PostManager.the().saveHotPosts2Local(postsStr, false);
            }
        } else {
            // Load more only appends. Example: refresh with 10 posts gives posts2 size 10, a
            // load-more page of 10 makes it 20, and the next refresh with 10 sets it back to 10.
            listView.onLoadMoreComplete();
            if (ObjectUtils.isEmpty(postTemp)) {
                return;
            }
        }
        if (!ObjectUtils.isEmpty(postTemp)) {
            posts2.addAll(postTemp);
            // The whole of posts2 is copied, not just the new page, so posts mirrors posts2 after
            // every non-empty page.
            if (tabType == fixedTabType) {
                posts.clear();
                posts.addAll(posts2);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Nothing happens for a null or empty list. Banner clicks look up the ad by its position in
     * channelAdvs to open its url and title in the web screen.
     */
    private void showChannelAds(List<ChannelAdv> ads) {
        if (!ObjectUtils.isEmpty(ads)) {
            adContainer.setVisibility(View.VISIBLE);
            channelAdvs.addAll(ads);
            List<String> imgUrls = new ArrayList<String>();
            for (ChannelAdv ad : ads) {
                imgUrls.add(ad.getI6());
            }
            adIndicatorView.setUpLayoutByImageUrl(imgUrls);
            adIndicatorView.setIsShowButton(false);
            adIndicatorView.show();
            adIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                @Override
                public void OnItemClick(View v, int Position) {
                    ChannelAdv ad = channelAdvs.get(Position);
                    CommonWebActivity_
                            .intent(context)
                            .extra("url", ad.getUrl())
                            .extra("title", ad.getTitle())
                            .start();
                }
            });
            adIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
                @Override
                public void onPosition(int top, int dowm) {
                }
            });
            // Switches slides every 3000 ms with a very large repeat count, so the banner keeps
            // cycling while shown.
            AutoPlayManager autoPlayManager = new AutoPlayManager(adIndicatorView);
            autoPlayManager.setBroadcastEnable(true);
            autoPlayManager.setBroadCastTimes(999999999);// 循环播放
            autoPlayManager.setBroadcastTimeIntevel(3000, 3000);
            autoPlayManager.loop();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * hasPic is true only when called from onPhotoCropped, after the picture bytes have been
     * stored in MApp.postPicture; posts go to the fixed channel id 23.
     */
    private void startEditPost(boolean hasPic) {
        Intent intent = new Intent(context, EditPostActivity_.class);
        intent.putExtra("hasPic", hasPic);
        intent.putExtra("channel", 23);
        startActivity(intent);
    }

    /**
     * Mirrors into posts2 a change at selectedPosition, which a list click must have set first:
     * null removes the entry, a post replaces it in place. Example: selectedPosition 3 and post p
     * leave p at index 3.
     */
    private void updatePost(Post post) {
        if (tabType == fixedTabType) {
            posts2.remove(selectedPosition);
            if (!ObjectUtils.isEmpty(post)) {
                posts2.add(selectedPosition, post);
            }
        }
    }

    /**
     * Must run before initListView, which adds headerView to the list, and it sets adContainer and
     * adIndicatorView that showChannelAds and the click listener use.
     */
    private void initHeaderView() {
        headerView = inflater.inflate(R.layout.fragment_channel_viewpager, null);
        adContainer = (RelativeLayout) headerView.findViewById(R.id.llayout_ad);
        adIndicatorView = (NetworkImageIndicatorAdView) headerView.findViewById(R.id.indicate_view);
        headerView.findViewById(R.id.txt_card).setOnClickListener(itemClickListener);
        headerView.findViewById(R.id.txt_diet).setOnClickListener(itemClickListener);
        headerView.findViewById(R.id.txt_nutrition).setOnClickListener(itemClickListener);
        headerView.findViewById(R.id.txt_knowledge).setOnClickListener(itemClickListener);
        headerView.findViewById(R.id.img_ad_delete).setOnClickListener(itemClickListener);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Stops both spinners because a failed reply can follow either a refresh or a load more.
     */
    private void completeRefresh() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * 获取动态
     */
    private void refreshPosts() {
        refreshing = true;
        if (tabType == fixedTabType) {
            PostManager.the().getPosts(httpCallback, -1, "-1");
        }
    }

    private void initListView() {
        // The adapter is bound to the inherited posts list, so every change to posts needs
        // notifyDataSetChanged to show.
        adapter = new PostBarrageAdapter(context, posts, R.layout.item_post);
        listView.addHeaderView(headerView);
        listView.setShowPullImage(false);
        listView.setShowPullTime(false);
        ((PostBarrageAdapter) adapter).setListView(listView);
        listView.setAdapter(adapter);
        listView.setAutoLoadMore(true);

        //下拉刷新事件
        listView.setOnRefreshListener(new PtrMlListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPosts();
            }
        });

        //加载更多事件
        listView.setOnLoadListener(new PtrMlListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Marks the coming reply as a page to append rather than a replacement.
                refreshing = false;
                // Nothing is requested while posts2 is empty; otherwise the id of its last post
                // tells the server where the next page starts.
                if (tabType == fixedTabType && !CommonUtils.isEmpty(posts2)) {
                    PostManager.the().getPosts(httpCallback, -1, posts2.get(posts2.size() - 1).getPostid());
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so they are shifted to index posts. Example:
                // with one header, tapping position 1 opens post 0; the request code 0 is matched
                // in onActivityResult.
                if (position >= listView.getHeaderViewsCount()) {
                    selectedPosition = position - listView.getHeaderViewsCount();
                    Intent intent = new Intent(context, PostDetailActivity_.class);
                    intent.putExtra("post", posts.get(selectedPosition));
                    intent.putExtra("resultType", 0);
                    startActivityForResult(intent, 0);
                }
            }
        });

        ((PostBarrageAdapter) adapter).setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Here position comes from the adapter itself, so no header offset is subtracted.
                selectedPosition = position;
                Post p = posts.get(selectedPosition);
                switch (view.getId()) {
                    case R.id.img_head:
                        Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                        intent.putExtra("user", new User(p.getUserid(), p.getNickname(), p.getGender()));
                        startActivity(intent);
                        break;
                    case R.id.txt_praise:
                        // Flips self_like between 0 and 1 and moves the count by one locally
                        // before the server call, so the row updates at once. Example: self_like 0
                        // and like_count 5 become 1 and 6.
                        int like = p.getSelf_like() == 0 ? 1 : 0;
                        posts.get(selectedPosition).setSelf_like(like);
                        posts.get(selectedPosition).setLike_count(posts.get(selectedPosition).getLike_count() + (like == 1
                                ? 1 : -1));

                        PostManager.the().likeAction(httpCallback, p.getPostid(), like);
                        break;
                    case R.id.txt_barrage:
                        // The post's own barrage flag decides whether to close or open, and is
                        // then inverted so the next tap does the opposite.
                        boolean needClose = p.isOpenBarrage();
                        if (needClose) {
                            ((PostBarrageAdapter) adapter).closeBarrage(selectedPosition);
                        } else {
                            ((PostBarrageAdapter) adapter).initBarrageView(selectedPosition, false);
                        }
                        posts.get(selectedPosition).setOpenBarrage(!needClose);
                        break;
                    case R.id.txt_comment:
                        Intent intent1 = new Intent(context, PostDetailActivity_.class);
                        intent1.putExtra("post", p);
                        intent1.putExtra("resultType", 0);
                        intent1.putExtra("isComment", true);
                        startActivityForResult(intent1, 0);
                        break;
                    case R.id.txt_collect:
                        // Same toggle as praise, for the save flag and save count.
                        int collect = p.getSelf_save() == 0 ? 1 : 0;
                        posts.get(selectedPosition).setSelf_save(collect);
                        posts.get(selectedPosition).setSave_count(posts.get(selectedPosition).getSave_count() + (collect == 1
                                ? 1 : -1));
                        PostManager.the().collectAction(httpCallback, p.getPostid(), collect);
                        break;
                    case R.id.txt_share:
                        showShareDialog(p);
                        break;
                    case R.id.img_more:
                        showMoreDialog();
                        break;
                }
                ((PostBarrageAdapter) adapter).updateChildTextViews(position);
            }
        });
    }

    /**
     * Gallery and camera picks use request codes 127 and 128, which onActivityResult hands to
     * CropHelper; cropParams is built at the end of init, and any button closes the dialog.
     */
    protected void showPunchCardDialog() {
        View view = inflater.inflate(R.layout.dialog_punch_card, null);
        ViewHolder dialog = new ViewHolder(view);
        com.orhanobut.dialogplus.OnClickListener clickListener = new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_text:
                        startEditPost(false);
                        break;
                    case R.id.btn_pic:
                        Intent galleryIntent = CropHelper.buildGalleryIntent(cropParams);
                        startActivityForResult(galleryIntent, 127);
                        break;
                    case R.id.btn_camera:
                        Intent cameraIntent = CropHelper.buildCameraIntent(cropParams);
                        startActivityForResult(cameraIntent, 128);
                        break;
                }
                dialog.dismiss();
            }
        };
        showDialog(dialog, true, Gravity.BOTTOM, clickListener, null, null, null);
    }

    /////////////////////////////////////////////////////////////////////////////
    //                      Life Cycle                          //
    ///////////////////////////////////////////////////////////////////////////
    @AfterViews
    public void init() {
        // The title bar is set only when arguments exist; without them it keeps its layout
        // visibility, and a missing showTitle key hides it.
        Bundle bd = getArguments();
        if (bd != null) {
            titleLayout.setVisibility(bd.getBoolean("showTitle") ? View.VISIBLE : View.GONE);
        }
        PostManager.the().getChannelAd(httpCallback, -1, 0);

        initHeaderView();
        initListView();
        getPost();

        // Cropping is enabled with compression off for the photo flow in showPunchCardDialog.
        cropParams = new CropParams(context);
        cropParams.enable = true;
        cropParams.compress = false;
    }

    /**
     * Declared to run on the main thread 500 ms after being called. It first shows the stored
     * posts with isCache false so they are not saved again, then requests the first page from the
     * server.
     */
    @UiThread(delay = 500)
    public void getPost() {
        loadChannelPosts(PostManager.the().getHotPosts(), false);
        PostManager.the().getPosts(httpCallback, -1, "-1");
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            // Event type 4115 triggers a reload of the channel list.
            case 4115:
                PostManager.the().getChannelList(httpCallback, 0);
                break;
        }
    }

    @Override
    public void parseJson(int tag2The, JSONObject response, String url,
            int outTime, Object data) throws JSONException {
        super.parseJson(tag2The, response, url, outTime, data);
        // Unlike handleResponse's optInt, getInt throws JSONException when the code is missing. A
        // code of -1 stops both spinners whatever the url.
        int code = response.getInt("code");
        if (code == -1) {
            completeRefresh();
        }
        if (url.equals(ApiConstants.channelPosts)) {
            handleResponse(url, response);
        } else if (url.equals(ApiConstants.deletePost)) {
            // A deletion removes the entry at selectedPosition from both posts2 and posts, keeping
            // the two lists aligned.
            if (code == 0) {
                ToastUtil.show(context, R.string.delete_success);
                updatePost(null);
                posts.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(context, R.string.delete_fail);
            }
        } else if (url.equals(ApiConstants.channelBannerAd)) {
            if (code == 0) {
                // The data array is passed on as a string for PostManager to parse into ads.
                showChannelAds(PostManager.the().getChannelAdvs(response.optJSONArray("data").toString()));
            }
        }
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Barrage updates run only while the fragment is resumed: resumed here, paused in onPause.
        if (adapter != null) {
            ((PostBarrageAdapter) adapter).resumeUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            ((PostBarrageAdapter) adapter).pauseUpdate();
        }
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // On Photo Cropped
        Logger.e("Crop Uri in path: " + uri.getPath());
        Bitmap bitmap = ImageUtils.decodeUriAsBitmap(context, uri);
        MApp.postPicture = ImageUtils.Bitmap2Bytes(bitmap);
        MApp.pickPurpose = MApp.pickNone;
        startEditPost(true);
    }

    @Override
    public void onCompressed(Uri uri) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropHelper sees every result first, so gallery and camera results reach onPhotoCropped
        // before the checks below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //-- 来自详情页
            if (requestCode == 0) {
                Post p = (Post) data.getSerializableExtra("post");
                updatePost(p);

                posts.remove(selectedPosition);
                posts.add(selectedPosition, p);
                adapter.notifyDataSetChanged();
            }
            // The superclass receives only results with RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
