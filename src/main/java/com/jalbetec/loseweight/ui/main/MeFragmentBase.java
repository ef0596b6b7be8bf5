/*
 * Shows a user's profile page as a pull-to-zoom list: the background image is the zoom view, a
 * header holds the avatar, name, counts and follow controls, and the rows are that user's
 * published or collected posts. init wires the views, fills the header from the User and sends the
 * profile, published-post and collected-post requests. parseJson picks up each response by its
 * request tag and refreshes the labels, fills publishPosts or collectPosts, or handles follow,
 * upload and delete results. Whichever tab is selected has its cache copied into the inherited
 * posts list behind the adapter, so selectedPosition indexes both alike. One radio group sits
 * inline in the list header and a floating copy appears after scrolling, so the selected tab is
 * read through isPublishTab, which checks isFloating and currentTabId together.
 */
package com.jalbetec.loseweight.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.jalbetec.crop.CropCallback;
import com.jalbetec.crop.CropHelper;
import com.jalbetec.crop.CropParams;
import com.jalbetec.crop.ImageUtils;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.PostListAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.discovery.PostDetailActivity_;
import com.jalbetec.loseweight.ui.discovery.PostListActivity;
import com.jalbetec.loseweight.ui.me.MsgActivity_;
import com.jalbetec.loseweight.ui.me.TabFansActivity;
import com.jalbetec.loseweight.ui.me.TabFollowActivity;
import com.jalbetec.loseweight.ui.me.photo.PhotoViewActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_tab_me)
public class MeFragmentBase extends PostListActivity implements CropCallback {
    @ViewById(R.id.listview)
    PullToZoomListViewEx listView;
    /**
     * Profile being shown, set once in init from the "user" argument or MApp.me; parseJson later
     * updates this same object in place through updateUser and stores it with the DAO. isSelf is
     * true only when no arguments were passed.
     */
    User user;
    boolean isSelf;

    /**
     * Fans and follow counters in the zoomable header; both open the matching list activity for
     * this user.
     */
    private TextView fansText;
    private TextView followText;

    /**
     * 个人中心Tab
     */
    Button followButton;
    TextView stateText;
    LinearLayout followLayout;

    LinearLayout headLayout;
    ImageView headImage;
    TextView nameText;
    TextView dateText;
    ImageView genderImage;
    ImageView crownImage;

    /**
     * Image inside the zoom view; a click opens the background dialog, but only on the user's own
     * profile.
     */
    ImageView bgImage;

    @ViewById(R.id.rlayout_title)
    RelativeLayout titleLayout;

    /**
     * Second list header holding the inline rg_tabs group, placed below the zoomable header.
     */
    private View headerView;
    @ViewById(R.id.rg_float_tabs)
    RadioGroup floatTabGroup;
    @ViewById(R.id.rb_float_publish)
    RadioButton floatPublishRadio;
    @ViewById(R.id.rb_float_collect)
    RadioButton floatCollectRadio;
    @ViewById(R.id.rb_float_follow)
    RadioButton floatFollowRadio;
    @ViewById(R.id.rb_float_fans)
    RadioButton floatFansRadio;
    /**
     * Message entry in the title bar; the title bar is hidden when another user's profile is
     * shown.
     */
    @ViewById(R.id.txt_msg)
    TextView msgText;

    /**
     * Inline tab group and its buttons, found in headerView; the float* fields are the matching
     * buttons that stay pinned once the list scrolls.
     */
    RadioGroup tabGroup;
    RadioButton publishRadio;
    RadioButton followRadio;
    RadioButton fansRadio;
    RadioButton collectRadio;

    /**
     * Per-tab caches of loaded pages; the visible posts list is always rebuilt from one of these,
     * so edits to a post must reach both.
     */
    private List<Post> publishPosts = new ArrayList<>();
    private List<Post> collectPosts = new ArrayList<>();

    /**
     * Id of the last post used to request the next page; "-1" requests the first page. Each is
     * also used to skip a repeated request for the same page.
     */
    private String publishLastId = "-1";
    private String collectLastId = "-1";

    /**
     * One listener for every clickable header view, dispatched by view id.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_head:
                    // The photo viewer gets a one-element list with the avatar and starts at index
                    // 0.
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    List<Photo> list = new ArrayList<>(1);
                    list.add(new Photo(user.getHead_url()));
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("cur", 0);
                    startActivity(intent);
                    break;
                case R.id.txt_msg:
                    MsgActivity_.intent(context).start();
                    break;
                case R.id.txt_fans:
                    // 粉丝
                    startTabActivity(TabFansActivity.class);
                    break;
                case R.id.txt_follow:
                    // 关注
                    startTabActivity(TabFollowActivity.class);
                    break;
                case R.id.btn_follow:
                    // 关注/取消关注
                    int follow = (user.getRelation() != User.FOLLOW_EACH_OTHER) && (user.getRelation() != User.YOU_FOLLOW_OTHER) ? 1 : 0;
                    UserManager.the().followUser(httpCallback, user.getUserid(), follow);
                    break;
                case R.id.img_zoom:
                    // Background changes apply to the own profile only, so on other users' pages
                    // the click does nothing.
                    if (isSelf) {
                        // 只允许修改自己的个人中心背景
                        showBgDialog();
                    }
                    break;
            }
        }
    };

    /**
     * True while the floating tab group is shown, i.e. when the first visible list item is at
     * index 1 or later.
     */
    private boolean isFloating = false;

    /**
     * Holds a button id from either radio group; starts on the inline publish tab. isPublishTab
     * interprets it together with isFloating.
     */
    private int currentTabId = R.id.rb_publish;
    /**
     * Shared by both radio groups, told apart by group id. Publish and collect tabs switch the
     * visible list; follow and fans tabs only open an activity.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == R.id.rg_tabs) {
                switch (checkedId) {
                    case R.id.rb_publish:
                        // Remembers the data tab so the follow and fans cases can return to it.
                        currentTabId = checkedId;

                        refreshPostList(publishPosts);
                        break;
                    case R.id.rb_collect:
                        currentTabId = checkedId;

                        refreshPostList(collectPosts);
                        break;
                    case R.id.rb_follow:
                        // Follow and fans are not data tabs: after opening their activity the
                        // previously chosen data tab is checked again, which calls this listener
                        // again and refreshes the list from that tab's cache.
                        startTabActivity(TabFollowActivity.class);

                        if (currentTabId == R.id.rb_publish) {
                            publishRadio.setChecked(true);
                        } else if (currentTabId == R.id.rb_collect) {
                            collectRadio.setChecked(true);
                        }
                        break;
                    case R.id.rb_fans:
                        startTabActivity(TabFansActivity.class);

                        if (currentTabId == R.id.rb_publish) {
                            publishRadio.setChecked(true);
                        } else if (currentTabId == R.id.rb_collect) {
                            collectRadio.setChecked(true);
                        }
                        break;
                }
            } else if (group.getId() == R.id.rg_float_tabs) {
                // Same handling for the floating group, which uses its own button ids in
                // currentTabId.
                switch (checkedId) {
                    case R.id.rb_float_publish:
                        currentTabId = checkedId;

                        refreshPostList(publishPosts);
                        break;
                    case R.id.rb_float_collect:
                        currentTabId = checkedId;

                        refreshPostList(collectPosts);
                        break;
                    case R.id.rb_float_follow:
                        startTabActivity(TabFollowActivity.class);

                        if (currentTabId == R.id.rb_float_publish) {
                            floatPublishRadio.setChecked(true);
                        } else if (currentTabId == R.id.rb_float_collect) {
                            floatCollectRadio.setChecked(true);
                        }
                        break;
                    case R.id.rb_float_fans:
                        startTabActivity(TabFansActivity.class);

                        if (currentTabId == R.id.rb_float_publish) {
                            floatPublishRadio.setChecked(true);
                        } else if (currentTabId == R.id.rb_float_collect) {
                            floatCollectRadio.setChecked(true);
                        }
                        break;
                }
            }
        }
    };

    /**
     * True means the next page to arrive replaces its cache (first load or pull-to-refresh); false
     * means it is appended. It starts true so the first responses clear any locally cached posts
     * shown by init.
     */
    private boolean isRefreshing = true;

    /**
     * Opens a fans or follow list for the profile being shown, passing the User as the "user"
     * extra.
     */
    private void startTabActivity(Class clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    /**
     * Parses a page of published posts into publishPosts and, if the publish tab is showing,
     * copies it into the visible list.
     */
    private void loadPublishPosts(String result, boolean isSave) {
        List<Post> posts = PostManager.the().getChannelPosts(result);
        // A refresh clears the cache even when the new page is empty, and saves the raw JSON
        // locally when isSave is set (own profile, network response).
        if (isRefreshing) {
            publishPosts.clear();

            if (isSave) PostManager.the().savePublishPosts2Local(result, false);
        } else {
            // When appending, an empty page changes nothing and returns early.
            if (ObjectUtils.isEmpty(posts)) {
                return;
            }
        }

        if (!ObjectUtils.isEmpty(posts)) {
            publishPosts.addAll(posts);
        }

        // The collect tab may be visible while publish posts arrive; then only the cache is
        // updated.
        if (isPublishTab()) {
            this.posts.clear();
            this.posts.addAll(publishPosts);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the adapter over the inherited posts list and attaches row and per-button click
     * handling.
     */
    private void initPostList(List<Post> posts) {
        adapter = new PostListAdapter(context, posts, R.layout.item_publish);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The first two list positions are the header rows, so position 2 maps to post 0
                // and taps on positions 0 and 1 are ignored.
                position -= 2;
                if (position >= 0) {
                    Intent intent = new Intent(context, PostDetailActivity_.class);
                    // Reads from the cache of the current tab, which holds the same posts in the
                    // same order as the visible list.
                    intent.putExtra("post", isPublishTab() ? publishPosts.get(position) : collectPosts.get(position));
                    intent.putExtra("resultType", 0);
                    startActivity(intent);
                }
            }
        });

        ((PostListAdapter) adapter).setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Stored for updatePost and onActivityResult, which replace or remove the post at
                // this index once a result arrives.
                selectedPosition = position;
                Post curPost = MeFragmentBase.this.posts.get(selectedPosition);
                switch (v.getId()) {
                    case R.id.img_more:
                        if (isSelf) {
                            showMoreDialog();
                        }
                        break;
                    case R.id.txt_praise:
                        // Toggles the like locally before sending it: with self_like 0 and
                        // like_count 5, state becomes 1 and the count 6, then likeAction sends
                        // state 1.
                        int state = curPost.getSelf_like() == 0 ? 1 : 0;
                        MeFragmentBase.this.posts.get(selectedPosition).setSelf_like(state);
                        MeFragmentBase.this.posts.get(selectedPosition).setLike_count(
                                MeFragmentBase.this.posts.get(selectedPosition).getLike_count() + (state == 1
                                        ? 1 : -1));
                        PostManager.the().likeAction(httpCallback, curPost.getPostid(), state);
                        break;
                    case R.id.txt_comment:
                        Intent intent = new Intent(context, PostDetailActivity_.class);
                        intent.putExtra("post", curPost);
                        intent.putExtra("resultType", 0);
                        intent.putExtra("isComment", true);
                        // Request code 0 is the code onActivityResult checks to receive the edited
                        // post back.
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.txt_collect:
                        // Same local toggle for saving: self_save 1 with save_count 3 becomes 0
                        // and 2, and collectAction sends 0.
                        int state2 = curPost.getSelf_save() == 0 ? 1 : 0;
                        MeFragmentBase.this.posts.get(selectedPosition).setSelf_save(state2);
                        MeFragmentBase.this.posts.get(selectedPosition).setSave_count(
                                MeFragmentBase.this.posts.get(selectedPosition).getSave_count() + (state2 == 1 ? 1 : -1));
                        PostManager.the().collectAction(httpCallback, curPost.getPostid(), state2);
                        break;
                    case R.id.txt_share:
                        showShareDialog(curPost);
                        break;
                }
                // Redraws after every button, including the ones that only open a dialog.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the post at selectedPosition in the current tab's cache; passing null only removes
     * it, which is how a deleted post is dropped. Callers then apply the same change to the
     * visible list.
     */
    private void updatePost(Post post) {
        if (isPublishTab()) {
            publishPosts.remove(selectedPosition);
            if (!ObjectUtils.isEmpty(post)) {
                publishPosts.add(selectedPosition, post);
            }
        } else {
            collectPosts.remove(selectedPosition);
            if (!ObjectUtils.isEmpty(post)) {
                collectPosts.add(selectedPosition, post);
            }
        }
    }

    /**
     * Counterpart of loadPublishPosts for collected posts, with the same refresh, save and append
     * rules.
     */
    private void loadCollectPosts(String result, boolean isSave) {
        List<Post> posts = PostManager.the().getChannelPosts(result);

        if (isRefreshing) {
            collectPosts.clear();

            if (isSave) PostManager.the().saveCollectPosts2Local(result, false);
        } else {
            if (ObjectUtils.isEmpty(posts)) {
                return;
            }
        }

        if (!ObjectUtils.isEmpty(posts)) {
            collectPosts.addAll(posts);

            if (!isPublishTab()) {
                this.posts.clear();
                this.posts.addAll(collectPosts);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Makes the visible list a copy of the given cache and redraws; used when the tab changes.
     */
    private void refreshPostList(List<Post> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers a background change; choosing it starts the gallery-and-crop flow whose result
     * reaches onPhotoCropped through CropHelper.
     */
    private void showBgDialog() {
        View view = inflater.inflate(R.layout.dialog_change_bg, null);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.txt_change_bg:
                        // pickPurpose marks this crop as a background change, so
                        // onPhotoCropped uploads it with the "bg" type.
                        MApp.pickPurpose = MApp.pickBackground;
                        // Asks CropHelper to crop the picked image and not to compress it.
                        cropParams = new CropParams(context);
                        cropParams.crop = true;
                        cropParams.compress = false;
                        Intent intent = CropHelper.buildGalleryIntent(cropParams);
                        // Request code 127 is passed to the gallery intent; onActivityResult hands
                        // every result to CropHelper.handleResult first.
                        startActivityForResult(intent, 127);
                        dialog.dismiss();
                        break;
                }
            }
        };

        showDialog(new ViewHolder(view), true, Gravity.CENTER, listener, null, null, null);
    }

    /**
     * Returns true when the current tab is publish, checking the id against the group that is
     * active: floating ids while isFloating, inline ids otherwise. An id from the inactive group
     * counts as not publish.
     */
    private boolean isPublishTab() {
        boolean publish = true;
        if (isFloating) {
            if (currentTabId != R.id.rb_float_publish) {
                publish = false;
            }
        } else {
            if (currentTabId != R.id.rb_publish) {
                publish = false;
            }
        }
        return publish;
    }

    /**
     * 个人中心图片上传
     */
    private CropParams cropParams;

    /**
     * Starts a plain image picker for request code 2, without crop parameters.
     */
    public void gallery() {
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Read by CropHelper; stays null until the background option in showBgDialog has been chosen.
     */
    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    /**
     * Lets CropHelper start its intents from this fragment so their results come back to
     * onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Image loading options built in init; the avatar placeholder depends on the user's gender.
     */
    DisplayImageOptions bgOptions;
    DisplayImageOptions headOptions;

    /**
     * Runs once the injected views are ready and sets up the whole page; the order matters because
     * the header views must exist before listeners, texts and images are applied.
     */
    @AfterViews
    public void init() {
        Bundle bundle = getArguments();
        // No arguments means the own profile from MApp.me; otherwise the User passed in as "user"
        // is shown and the title bar is hidden.
        if (bundle == null) {
            user = MApp.me;

            isSelf = true;
        } else {
            user = (User) bundle.getSerializable("user");

            isSelf = false;

            titleLayout.setVisibility(View.GONE);
        }

        // The floating group shares tabCheckListener with the inline group, which tells them apart
        // by group id.
        floatTabGroup.setOnCheckedChangeListener(tabCheckListener);

        // Inflated without a parent and handed to the list as its header, so its views are looked
        // up here.
        View pullHeader = inflater.inflate(R.layout.fragment_tab_me_head, null, false);

        followLayout = (LinearLayout) pullHeader.findViewById(R.id.llayout_follow);
        followButton = (Button) pullHeader.findViewById(R.id.btn_follow);
        stateText = (TextView) pullHeader.findViewById(R.id.txt_state);

        headLayout = (LinearLayout) pullHeader.findViewById(R.id.llayout_head);

        // The avatar view is a masked shape image, cast down to the ImageView field.
        headImage = (PorterShapeImageView) pullHeader.findViewById(R.id.img_head);

        crownImage = (ImageView) pullHeader.findViewById(R.id.img_crown);
        dateText = (TextView) pullHeader.findViewById(R.id.txt_date);
        nameText = (TextView) pullHeader.findViewById(R.id.txt_name);
        genderImage = (ImageView) pullHeader.findViewById(R.id.img_gender);

        fansText = (TextView) pullHeader.findViewById(R.id.txt_fans);
        followText = (TextView) pullHeader.findViewById(R.id.txt_follow);

        dateText.setVisibility(View.VISIBLE);

        fansText.setOnClickListener(tabClickListener);
        followText.setOnClickListener(tabClickListener);
        followButton.setOnClickListener(tabClickListener);
        msgText.setOnClickListener(tabClickListener);

        View zoomView = inflater.inflate(R.layout.fragment_tab_me_zoom_view, null, false);

        bgImage = (ImageView) zoomView.findViewById(R.id.img_zoom);

        // The list gets the profile header and the background zoom view, which is enlarged while
        // the user pulls down.
        listView.setHeaderView(pullHeader);
        listView.setZoomView(zoomView);

        bgImage.setOnClickListener(tabClickListener);
        headImage.setOnClickListener(tabClickListener);

        // The inline tabs live in a second header below the profile header; this is why row clicks
        // subtract two positions.
        headerView = inflater.inflate(R.layout.fragment_tab_me_listview_head, null);
        tabGroup = (RadioGroup) headerView.findViewById(R.id.rg_tabs);
        publishRadio = (RadioButton) headerView.findViewById(R.id.rb_publish);
        fansRadio = (RadioButton) headerView.findViewById(R.id.rb_fans);
        collectRadio = (RadioButton) headerView.findViewById(R.id.rb_collect);
        followRadio = (RadioButton) headerView.findViewById(R.id.rb_follow);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);

        listView.addHeadView(headerView);

        // The adapter is built over the inherited posts list, which starts empty and is filled by
        // the loaders.
        initPostList(posts);

        // On the own profile the locally saved pages are shown at once; isSave is false so they
        // are not written back.
        if (isSelf) {
            loadPublishPosts(PostManager.the().getPublishPosts(), false);
            loadCollectPosts(PostManager.the().getCollectPosts(), false);
        }

        // Fixes the header to screen width and 250dp high, converted to pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(MApp.screenWidth, (int) DensityUtil.dip2px(context, 250));
        listView.setHeaderLayoutParams(lp);
        listView.setOnPullZoomListener(new com.ecloud.pulltozoomview.PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {

            }

            @Override
            public void onPullZoomEnd() {
                // Releasing a pull acts as refresh: the profile is refetched and the current tab
                // restarts from "-1" with isRefreshing set, so the page replaces its cache.
                isRefreshing = true;
                UserManager.the().getUserOtherInfo(httpCallback, user.getUserid());
                if (isPublishTab()) {
                    publishLastId = "-1";
                    PostManager.the().getPublishPost(httpCallback, user.getUserid(), publishLastId);
                } else {
                    collectLastId = "-1";
                    PostManager.the().getCollectPost(httpCallback, user.getUserid(), collectLastId);
                }
            }
        });

        listView.setOnCustomScrollListener(new PullToZoomListViewEx.OnCustomScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Kept for onScrollStateChanged, which does not receive these values.
                MeFragmentBase.this.firstVisibleItem = firstVisibleItem;
                MeFragmentBase.this.visibleItemCount = visibleItemCount;

                // Once the inline tab header has scrolled away the floating group is shown in its
                // place.
                if (firstVisibleItem >= 1) {
                    // 标签悬停
                    isFloating = true;
                    floatTabGroup.setVisibility(View.VISIBLE);
                } else {
                    // 标签松开
                    isFloating = false;
                    floatTabGroup.setVisibility(View.GONE);
                }

                // On each transition between floating and inline, the selection is copied to the
                // group that is becoming active, and currentTabId is set to that group's id.
                if (wasFloating != isFloating) {
                    // RadioGroup reports a change only when the checked id differs, so
                    // currentTabId is also set directly here in case the target button was already
                    // checked.
                    if (isFloating) {
                        if (tabGroup.getCheckedRadioButtonId() == R.id.rb_publish) {
                            floatPublishRadio.setChecked(true);
                            currentTabId = R.id.rb_float_publish;
                        } else if (tabGroup.getCheckedRadioButtonId() == R.id.rb_collect) {
                            floatCollectRadio.setChecked(true);
                            currentTabId = R.id.rb_float_collect;
                        }
                    } else {
                        if (floatTabGroup.getCheckedRadioButtonId() == R.id.rb_float_publish) {
                            publishRadio.setChecked(true);
                            currentTabId = R.id.rb_publish;
                        } else if (floatTabGroup.getCheckedRadioButtonId() == R.id.rb_float_collect) {
                            collectRadio.setChecked(true);
                            currentTabId = R.id.rb_collect;
                        }
                    }
                }
                // Remembered so the copy runs only at the moment floating starts or stops, not on
                // every scroll event.
                wasFloating = isFloating;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more when scrolling stops (state 0, idle) near the end: with
                // firstVisibleItem 8, visibleItemCount 5 and 13 posts, 8 - 1 + 5 = 12 >= 12
                // triggers.
                if (scrollState == 0 && (firstVisibleItem - 1 + visibleItemCount) >= (adapter.getCount() - 1)) {
                    if (isPublishTab()) {
                        if (ObjectUtils.isEmpty(publishPosts)) {
                            return;
                        }

                        // The next page is requested after the id of the last cached post.
                        String currentLastIndex = publishPosts.get(publishPosts.size() - 1).getPostid();
                        // If that id was already requested, e.g. the last page came back empty, no
                        // request is sent again.
                        if (currentLastIndex.equals(publishLastId)) {
                            return;
                        }
                        publishLastId = currentLastIndex;
                        PostManager.the().getPublishPost(httpCallback, user.getUserid(), publishLastId);
                    } else {
                        if (ObjectUtils.isEmpty(collectPosts)) {
                            return;
                        }

                        String currentLastIndex = collectPosts.get(collectPosts.size() - 1).getPostid();
                        if (currentLastIndex.equals(collectLastId)) {
                            return;
                        }
                        collectLastId = currentLastIndex;
                        PostManager.the().getCollectPost(httpCallback, user.getUserid(), collectLastId);
                    }
                    // The response to this request is appended, not used to replace the cache.
                    isRefreshing = false;
                }
            }
        });

        // Only the own profile shows the collect tab and join date; other profiles show the follow
        // controls instead.
        if (isSelf) {
            collectRadio.setVisibility(View.VISIBLE);

            followLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
        } else {
            collectRadio.setVisibility(View.GONE);

            followLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.GONE);
        }

        nameText.setText(user.getNickname());

        // A missing gender is logged and set to GIRL so the gender icon and placeholders below
        // always have a value.
        if (user.getGender() == null) {
            com.orhanobut.logger.Logger.e(user.toString());
            user.setGender(User.GIRL);
        }

        genderImage.setImageResource(user.getGender() == User.BOY ? R.drawable.man : R.drawable.woman);

        if (isSelf) {
            // Registration time is stored in seconds and multiplied by 1000 to milliseconds; a
            // non-numeric value makes Long.parseLong throw.
            dateText.setText(CommonUtils.getTimeText(Long.parseLong(user.getRegister_time()) * 1000) + getString
                    (R.string.join));
        }

        // Both option sets show a placeholder while loading, for an empty URL and on failure, and
        // cache on disk but not in memory.
        bgOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.default_user_bg).showImageForEmptyUri(R
                .drawable.default_user_bg).showImageOnFail(R.drawable.default_user_bg).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();
        headOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R
                .drawable.img_girl_uncheck).showImageForEmptyUri(user.getGender() == User.BOY ? R.drawable
                .img_boy_uncheck : R.drawable.img_girl_uncheck).showImageOnFail(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();

        displayImage(headImage, "http://" + user.getHead_url(), headOptions);
        displayImage(bgImage, "http://" + user.getBg_url(), bgOptions);

        // Initial requests: profile details and the first page ("-1") of both post lists;
        // responses arrive in parseJson.
        UserManager.the().getUserOtherInfo(httpCallback, user.getUserid());
        PostManager.the().getPublishPost(httpCallback, user.getUserid(), "-1");
        PostManager.the().getCollectPost(httpCallback, user.getUserid(), "-1");
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCompressed(Uri uri) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to CropHelper first so the crop flow can continue; only RESULT_OK
        // results reach the rest of this method and the superclass.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 returns the post edited in the detail page; it replaces the post at
            // selectedPosition in the tab cache and in the visible list.
            if (requestCode == 0) {
                Post post = (Post) data.getSerializableExtra("post");
                updatePost(post);
                posts.remove(selectedPosition);
                posts.add(selectedPosition, post);
                adapter.notifyDataSetChanged();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventMainThread(BusEvent busEvent) {
        super.onEventMainThread(busEvent);

        // For this event type the profile is refetched.
        switch (busEvent.getType()) {
            case 4113:
                UserManager.the().getUserOtherInfo(httpCallback, user.getUserid());
                break;
        }
    }

    /**
     * Last values reported by onScroll, used by the load-more check.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * isFloating value from the previous scroll event.
     */
    private boolean wasFloating;

    /**
     * Path of the cropped file, deleted once the upload succeeds.
     */
    private String photoPath;

    @Override
    public void onFailed(String result) {

    }

    @Override
    public void onPhotoCropped(Uri uri) {
        com.orhanobut.logger.Logger.e("Crop Uri in path: " + uri.getPath());
        photoPath = uri.getPath();
        // Only crops started from the background dialog are uploaded; the purpose is reset first
        // so a later crop is not uploaded as a background.
        if (MApp.pickPurpose == MApp.pickBackground) {
            MApp.pickPurpose = MApp.pickNone;
            // The cropped image is decoded to a Bitmap and converted to bytes, then uploaded with
            // type "bg".
            byte[] result = ImageUtils.Bitmap2Bytes(ImageUtils.decodeUriAsBitmap(context, uri));
            UserManager.the().uploadPic(httpCallback, result, "bg");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches the profile each time the page resumes so counts and relation stay current.
        UserManager.the().getUserOtherInfo(httpCallback, user.getUserid());
    }

    @Override
    public void parseJson(int operationType, JSONObject object, String tag, int userData, Object userParam) throws JSONException {
        super.parseJson(operationType, object, tag, userData, userParam);

        // Every handled response must carry an integer "code"; getInt throws JSONException if it
        // is missing, and 0 means success.
        int code = object.getInt("code");

        // Profile details: redraws header images, merges the JSON into user, stores it and
        // rewrites every label.
        if (tag.equals(ApiConstants.homepage)) {
            if (code == 0) {
                String head_url = object.optString("head_url");
                String bg_url = object.optString("bg_url");

                // Compared with the values held before updateUser merges the response, so a
                // changed avatar or background is loaded right away.
                if (!ObjectUtils.isEmpty(head_url) && !(head_url.equals(user.getHead_url()))) {
                    displayImage(headImage, "http://" + head_url, headOptions);
                }

                if (!ObjectUtils.isEmpty(bg_url) && !(bg_url.equals(user.getBg_url()))) {
                    displayImage(bgImage, "http://" + bg_url, bgOptions);
                }

                // updateUser copies the response into the same User object, which is then written
                // to the local database.
                UserManager.the().updateUser(user, object);

                UserManager.the().getDao().insertOrReplace(user);

                nameText.setText(user.getNickname());
                // Publish and collect labels show the count in brackets, e.g. publishcount 12
                // gives the publish string followed by "(12)"; fans and follow labels append the
                // number directly.
                publishRadio.setText(getString(R.string.publish) + "(" + user.getPublishcount() + ")");
                fansRadio.setText(getString(R.string.fans) + user.getFanscount());
                followRadio.setText(getString(R.string.follow) + user.getAttentioncount());
                collectRadio.setText(getString(R.string.collect) + "(" + user.getSavecount() + ")");

                floatPublishRadio.setText(getString(R.string.publish) + "(" + user.getPublishcount() + ")");
                floatFansRadio.setText(getString(R.string.fans) + user.getFanscount());
                floatFollowRadio.setText(getString(R.string.follow) + user.getAttentioncount());
                floatCollectRadio.setText(getString(R.string.collect) + "(" + user.getSavecount() + ")");

                // The header counters put the number on a second line.
                fansText.setText(getString(R.string.fans) + "\n" + user.getFanscount());
                followText.setText(getString(R.string.follow) + "\n" + user.getAttentioncount());

                int state = user.getUser_state();
                // INVISIBLE, not GONE, keeps the crown's space in the layout; a state with no
                // matching branch keeps the crown visible with its previous image.
                if (state == User.NONE) {
                    crownImage.setVisibility(View.INVISIBLE);
                } else {
                    crownImage.setVisibility(View.VISIBLE);
                    if (state == User.BLUE) {
                        crownImage.setImageResource(R.mipmap.img_blue_crown);
                    } else if (state == User.GREEN) {
                        crownImage.setImageResource(R.mipmap.img_green_crown);
                    } else if (state == User.VILOT) {
                        crownImage.setImageResource(R.mipmap.img_violet_crown);
                    } else if (state == User.YELLOW) {
                        crownImage.setImageResource(R.mipmap.img_yellow_crown);
                    }
                }

                int relation = user.getRelation();
                // Button and state texts follow the relation: unfollow when the user already
                // follows the other user, follow otherwise.
                if (relation == User.YOU_FOLLOW_OTHER) {
                    followButton.setText(R.string.cancel_follow);
                    stateText.setText(R.string.you_follow_him);
                } else if (relation == User.OTHER_FOLLOW_YOU) {
                    followButton.setText(R.string.follow_him);
                    stateText.setText(R.string.other_follow_you);
                } else if (relation == User.FOLLOW_EACH_OTHER) {
                    followButton.setText(R.string.cancel_follow);
                    stateText.setText(R.string.follow_each_other);
                } else {
                    followButton.setText(R.string.follow_him);
                    stateText.setText(R.string.none_follow);
                }

                displayImage(headImage, "http://" + user.getHead_url(), headOptions);
                displayImage(bgImage, "http://" + user.getBg_url(), bgOptions);
            }
        } else if (tag.equals(ApiConstants.userPosts)) {
            if (code == 0) {
                // Pages from the network are saved locally only on the own profile.
                loadPublishPosts(object.get("data").toString(), isSelf);
            }
        } else if (tag.equals(ApiConstants.savedPosts)) {
            if (code == 0) {
                loadCollectPosts(object.get("data").toString(), isSelf);
            }
        } else if (tag.equals(ApiConstants.attention)) {
            // After a follow or unfollow the profile is refetched for the new relation and counts.
            UserManager.the().getUserOtherInfo(httpCallback, user.getUserid());
        } else if (tag.equals(ApiConstants.upload)) {
            if (code == 0) {
                // Upload response: the returned URL is prefixed with photoBaseUrl when it lacks it
                // and shown as the new background.
                Photo photo = JSON.parseObject(object.toString(), Photo.class);

                String head_url = photo.getUrl();

                if (!head_url.contains(ApiConstants.photoBaseUrl)) {
                    head_url = ApiConstants.photoBaseUrl + head_url;
                }

                displayImage(bgImage, "http://" + head_url, bgOptions);

                // The cropped file is removed only after a successful upload.
                FileUtils.deleteFile(photoPath);
            } else {
                ToastUtil.show(context, R.string.fail);
            }
        } else if (tag.equals(ApiConstants.deletePost)) {
            if (code == 0) {
                ToastUtil.show(context, R.string.delete_success);
                // A deleted post is removed from the tab cache and from the visible list at
                // selectedPosition, the index set when its more dialog was opened.
                updatePost(null);
                posts.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(context, R.string.delete_fail);
            }
        }
    }
}
