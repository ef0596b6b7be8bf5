/*
 * Shows one post with its author header, picture and two switchable lists, comments and the users
 * who liked it, and lets the user comment, reply, delete their own comments and trigger share,
 * collect and like actions. The Post comes from the launching Intent; init builds the header, list
 * and counters, then asks the server for the like list and, when the post carries no comments, for
 * the full post. Every server reply reaches parseJson, which dispatches on the request tag,
 * updates the shared comments and likeUsers lists the adapter draws from, and refreshes the
 * counters. A radio group in the list header and a floating copy over the list are kept in step
 * and choose which list the adapter shows. Pressing home hands the updated post back as the
 * activity result.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.view.Gravity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.PostCommentAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.PostComment;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.main.MainActivity;
import com.jalbetec.loseweight.ui.me.OtherUserInfoActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.ui.widget.PtrMlListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情页
 */
@EActivity(R.layout.activity_post_detail)
public class PostDetailActivity extends BasePostActivity {

    // 底部
    @ViewById(R.id.rg_float_tabs)
    RadioGroup floatTabGroup;
    /**
     * Floating copy of the header's tab group; onCustomScroll only shows it once the header tabs
     * have scrolled out of view.
     */
    @ViewById(R.id.rb_float_essence)
    RadioButton floatEssenceRadio;
    @ViewById(R.id.rb_float_hot)
    RadioButton floatHotRadio;
    /**
     * Pull-to-refresh list. It holds headView as a header row, so adapter rows start after
     * getHeaderViewsCount().
     */
    @ViewById(R.id.lv_pmlv)
    PtrMlListView listView;
    @ViewById(R.id.txt_share)
    TextView shareText;
    @ViewById(R.id.txt_collect)
    CheckBox collectCheck;
    @ViewById(R.id.txt_praise)
    CheckBox praiseCheck;
    @ViewById(R.id.txt_comment)
    TextView commentText;
    @ViewById(R.id.llayout_comment)
    RelativeLayout commentLayout;
    @ViewById(R.id.llayout_more)
    LinearLayout moreLayout;
    /**
     * Input for new comments and replies. parseJson reads its text again after the server accepts
     * a comment, so it must not be cleared before that reply arrives.
     */
    @ViewById(R.id.edit_content)
    EditText editContent;
    // head
    RadioGroup headTabGroup;
    TextView contentText;
    ImageView postImage, headImage, moreImage, crownImage;
    TextView nameText, dateText, channelText;
    RadioButton essenceRadio, hotRadio;
    /**
     * refreshing chooses whether finishRefreshing ends a pull-refresh or a load-more, and whether
     * a reply replaces the list or is appended to it. tabChanging suppresses the echo callback
     * when one tab group is synced to the other.
     */
    private boolean refreshing = true, tabChanging;
    /**
     * Holds TYPE_ESSENCE (comment list) or TYPE_HOT (like list). It decides what a refresh or
     * load-more requests and whether a row tap does anything.
     */
    private int tabType = 1;//1评论，2点赞
    private final int TYPE_ESSENCE = 1, TYPE_HOT = 2;
    Post post;
    /**
     * Paging cursor for comments: the id of the last loaded comment, or "-1" when starting from
     * the beginning.
     */
    private String lastCommentId = "-1";
    /**
     * Paging offset for likes. It is set to the number of users already loaded, so 20 loaded users
     * request from offset 20.
     */
    private int likeOffset = 0;
    /**
     * Index into comments (header rows already subtracted) of the last tapped row. Delete and
     * reply both read it, so it must stay valid until their server replies arrive.
     */
    private int selectedPosition = -1;
    private PostCommentAdapter adapter;
    private List<PostComment> comments = new ArrayList<>();
    private List<User> likeUsers = new ArrayList<>();
    /**
     * openCommentOnStart comes from the "isComment" extra and opens the comment bar right after
     * setup. replyMode makes sendComment attach the selected comment's id as the reply target.
     */
    private boolean openCommentOnStart, replyMode;
    /**
     * From the "resultType" extra, default 1; getBackTarget maps it to the result Intent's target
     * class.
     */
    private int resultType;
    private LinearLayout locationLayout;
    private TextView locationText;
    private View headView;


    /**
     * 初始化HeadView
     */
    private void initHeadView() {
        // Uses the default post picture while loading, for an empty URI and on failure, with
        // memory and disk caching; the same options also draw the avatar in refreshHeader.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_post_pic)
                .showImageForEmptyUri(R.drawable.default_post_pic)
                .showImageOnFail(R.drawable.default_post_pic).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Inflated with a null parent because the list adopts it as a header row a few lines
        // below.
        headView = inflater.inflate(R.layout.layout_post_detail_head, null);
        headTabGroup = (RadioGroup) headView.findViewById(R.id.rg_tabs);
        essenceRadio = (RadioButton) headView.findViewById(R.id.rb_essence);
        hotRadio = (RadioButton) headView.findViewById(R.id.rb_hot);
        contentText = (TextView) headView.findViewById(R.id.txt_content);
        postImage = (ImageView) headView.findViewById(R.id.img_post);
        nameText = (TextView) headView.findViewById(R.id.txt_name);
        dateText = (TextView) headView.findViewById(R.id.txt_date);
        channelText = (TextView) headView.findViewById(R.id.txt_channel);
        headImage = (ImageView) headView.findViewById(R.id.img_head);
        crownImage = (ImageView) headView.findViewById(R.id.img_crown);
        moreImage = (ImageView) headView.findViewById(R.id.img_more);
        locationLayout = (LinearLayout) headView.findViewById(R.id.llayout_location);
        locationText = (TextView) headView.findViewById(R.id.txt_location);
        ((View) moreImage.getParent()).setVisibility(View.INVISIBLE);
        // Both tab groups share one listener, which tells them apart by group id.
        headTabGroup.setOnCheckedChangeListener(tabCheckListener);
        // The header is added here, before initListView calls setAdapter. Older ListView versions
        // reject headers added after an adapter.
        listView.addHeaderView(headView);

        // Crown colour follows the author's state. NONE hides it; a state outside the four listed
        // colours shows the view without setting an image.
        int user_state = post.getUser_state();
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
        // The location row is hidden when the post has no lbs object or its name is empty.
        if (ObjectUtils.isEmpty(post.getLbs()) || ObjectUtils.isEmpty(post.getLbs().getName())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(post.getLbs().getName());
        }
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the author's avatar opens their profile only when the author is not the
                // signed-in user.
                if (!MApp.me.getUserid().equals(post.getUserid())) {
                    Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                    intent.putExtra("user", new User(post.getUserid(), post.getNickname(), post.getGender()));
                    startActivity(intent);
                }

            }
        });
        // content
        if (ObjectUtils.isEmpty(post.getTitle())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(post.getTitle());
        }

        // image
        ViewGroup.LayoutParams layoutParams = postImage.getLayoutParams();
        // Image size comes from PostManager rather than the layout, so every post picture gets the
        // same dimensions.
        layoutParams.width = PostManager.the().getPostPicWidth(context);
        layoutParams.height = PostManager.the().getPostPicHeight(context);
        postImage.setLayoutParams(layoutParams);
        if (post.getPhoto() == null || post.getPhoto().size() < 1) {
            postImage.setImageResource(R.drawable.default_post_pic);
        } else {
            displayImage(postImage, "http://"
                    +
                    post.getPhoto().get(0).getUrl(), imageOptions);
        }
        refreshHeader();
    }

    /**
     * Re-renders the author fields that a full post reload can change. adapter is still null on
     * the first call from initHeadView, which is why that check is there.
     */
    private void refreshHeader() {
        // texts
        nameText.setText(post.getNickname());
        dateText.setText(PostManager.the().getTimeText(context, post.getCtime()));
        channelText.setText(getString(R.string.channel_prefix)
                + post.getChannelname());
        displayImage(headImage, "http://" + post.getHead_url(), imageOptions2);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Syncs the two tab groups and switches the adapter between comments and likes. Checking a
     * radio in the other group fires this same listener again; tabChanging is set before that
     * happens, so the second call only clears the flag and returns.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // skip the callback caused by syncing the other tab group
            if (tabChanging) {
                tabChanging = false;
                return;
            } else {
                tabChanging = true;
            }
            // Any refresh or load-more still running is ended on a tab switch, so its spinner does
            // not stay on the new tab.
            finishRefreshing();
            if (group.getId() == R.id.rg_tabs) {// head
                if (checkedId == R.id.rb_essence) {
                    adapter.setIsComment(true);
                    floatEssenceRadio.setChecked(true);
                    tabType = TYPE_ESSENCE;
                } else {
                    adapter.setIsComment(false);
                    floatHotRadio.setChecked(true);
                    tabType = TYPE_HOT;
                }
            } else { // float
                if (checkedId == R.id.rb_float_essence) {
                    adapter.setIsComment(true);
                    essenceRadio.setChecked(true);
                    tabType = TYPE_ESSENCE;
                } else {
                    adapter.setIsComment(false);
                    hotRadio.setChecked(true);
                    tabType = TYPE_HOT;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Wires the adapter to the two shared lists, plus paging, row taps, avatar taps, floating-tab
     * visibility and dismissing the comment bar on touch.
     */
    private void initListView() {

        // The adapter gets one row layout per mode: comment rows and user rows, switched by
        // setIsComment.
        adapter = new PostCommentAdapter(context, R.layout.item_post_comment, R.layout.item_user);
        adapter.setListComments(comments);
        adapter.setListUsers(likeUsers);
        listView.setAdapter(adapter);

        listView.setShowPullImage(false);
        listView.setShowPullTime(false);
        listView.setAutoLoadMore(true);
        // Refresh
        listView.setOnRefreshListener(new PtrMlListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts paging for the current tab. For comments it reloads the whole
                // post rather than a comment page, and the "post" branch of parseJson replaces the
                // comment list.
                refreshing = true;
                if (tabType == TYPE_ESSENCE) {
                    lastCommentId = "-1";
                    PostManager.the().getPost(httpCallback, post.getPostid());
                } else if (tabType == TYPE_HOT) {
                    likeOffset = 0;
                    PostManager.the().getLikeList(httpCallback, post.getPostid(),
                            likeOffset);
                }
            }
        });
        // Load more
        listView.setOnLoadListener(new PtrMlListView.OnLoadListener() {

            @Override
            public void onLoadMore() {
                // Load-more appends. An empty comment list starts from cursor "-1"; otherwise the
                // last comment's id is the cursor.
                refreshing = false;
                if (tabType == TYPE_ESSENCE) {
                    if (comments.size() < 1) {
                        lastCommentId = "-1";
                        PostManager.the().getMoreComments(
                                httpCallback,
                                post.getPostid(),
                                lastCommentId);
                    } else {
                        lastCommentId = comments.get(comments.size() - 1).getCommentid();
                        PostManager.the().getMoreComments(
                                httpCallback,
                                post.getPostid(),
                                lastCommentId);
                    }
                } else if (tabType == TYPE_HOT) {
                    likeOffset = likeUsers.size();
                    PostManager.the().getLikeList(httpCallback, post.getPostid(),
                            likeOffset);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are skipped and the position is shifted to a comments index. For
                // example, if getHeaderViewsCount() returns 2, a tap at position 5 selects
                // comments index 3. Taps on the like tab do nothing.
                if (position >= listView.getHeaderViewsCount()) {
                    selectedPosition = position - listView.getHeaderViewsCount();
                    if (tabType == TYPE_ESSENCE) {
                        PostComment comment = comments.get(selectedPosition);
                        // Tapping your own comment offers deletion; tapping anyone else's opens
                        // the bar in reply mode with "reply" plus their nickname as the hint.
                        if (MApp.me.getUserid().equals(comment.getUserid())) {
                            showDeleteDialog();
                        } else {
                            replyMode = true;
                            showCommentBar();
                            editContent.setHint(getString(R.string.reply) + comment.getNickname());
                        }
                    }
                }
            }
        });
        // Adapter
        adapter.setOnCustomClickListener(new com.selrelio.android.adapter.BaseListAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Here the position is already an adapter index, so it indexes comments with no
                // header offset. Negative positions are ignored, and your own avatar opens
                // nothing.
                switch (view.getId()) {
                    case R.id.img_head:
                        if (position >= 0) {
                            PostComment comment = comments.get(position);
                            if (!MApp.me.getUserid().equals(comment.getUserid())) {
                                Intent intent = new Intent(context, OtherUserInfoActivity_.class);
                                intent.putExtra("user", new User(comment.getUserid(), comment.getNickname(), comment.getGender()));
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });

        listView.setOnCustomScrollListener(new PtrMlListView.OnCustomScrollListener() {

            @Override
            public void onCustomScrollStateChanged(AbsListView view,
                                                   int scrollState) {
            }

            @Override
            public void onCustomScroll(AbsListView view, int firstVisibleItem,
                                       int visibleItemCount, int totalItemCount) {
                // The floating tabs appear only once the header tab group has scrolled off. While
                // the first two items are visible, they show when the offset is in (0, tab-group
                // height] and the header is not visible to the user, and hide otherwise. Further
                // down they always show.
                int listViewScrollY = getListViewScrollY();
                if (firstVisibleItem <= 1) {
                    if (listViewScrollY > 0 && listViewScrollY <= headTabGroup.getBottom()
                            - headTabGroup.getTop()) {
                        if (!listView.isHeadViewVisibleToUser()) {
                            floatTabGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        floatTabGroup.setVisibility(View.INVISIBLE);
                    }
                } else {
                    floatTabGroup.setVisibility(View.VISIBLE);
                }
            }
        });

        // Touch
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still gets the touch for scrolling and taps after the
                // bar is closed.
                hideCommentBar();
                return false;
            }
        });

    }

    /**
     * Swaps the comment input bar back to the action bar (share, collect, like) and closes the
     * keyboard.
     */
    private void hideCommentBar() {
        hideKeyBoard(editContent);
        moreLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
    }

    /**
     * Confirm dialog for deleting the comment at selectedPosition. The "deleteComment" branch of
     * parseJson removes that same index when the server answers.
     */
    private void showDeleteDialog() {
        View confirmView = inflater.inflate(R.layout.dialog_common_content, null);
        ViewHolder dialogPlus = new ViewHolder(confirmView);
        View footerView = inflater.inflate(R.layout.layout_dialog_plus_footer, null);
        com.orhanobut.dialogplus.OnClickListener listener = new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View item) {
                switch (item.getId()) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        PostManager.the().delComment(httpCallback, post.getPostid(), comments.get(selectedPosition).getCommentid());
                        break;
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        showPlusDialog(dialogPlus, footerView, true, Gravity.CENTER, listener, null, null, null);
    }

    private void showCommentBar() {
        moreLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        showKeyBoard(editContent);
    }

    /**
     * An empty text only shows a toast. Otherwise replyId "0" marks a top-level comment, and in
     * reply mode the tapped comment's id is used instead.
     */
    private void sendComment() {
        String comment = editContent.getText().toString();
        if (ObjectUtils.isEmpty(comment)) {
            ToastUtil.show(context, R.string.not_null);
        } else {
            String replyId = "0";
            if (replyMode) {
                replyId = comments.get(selectedPosition).getCommentid();
            }
            PostManager.the().addComment(httpCallback, comment, post.getPostid(), replyId);
        }
    }

    /**
     * Ends whichever loading indicator matches the last request type, as recorded in refreshing.
     */
    private void finishRefreshing() {
        if (refreshing) {
            listView.onRefreshComplete();
        } else {
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Writes comment, like and save counts into both tab groups and the footer, and sets the
     * collect and like boxes from the self flags, where 1 means set. It calls the adapter, so it
     * may only run after initListView.
     */
    private void refreshCounts() {
        // float header
        floatEssenceRadio.setText(getString(R.string.comment)
                + post.getComment_count());
        // head header
        essenceRadio.setText(getString(R.string.comment)
                + post.getComment_count());
        floatHotRadio.setText(getString(R.string.praise)
                + post.getLike_count());
        // head header
        hotRadio.setText(getString(R.string.praise)
                + post.getLike_count());

        // Footer
        collectCheck.setText(post.getSave_count() + "");
        praiseCheck.setText(post.getLike_count() + "");
        commentText.setText(post.getComment_count() + "");
        collectCheck.setChecked(post.getSelf_save() == 1);
        praiseCheck.setChecked(post.getSelf_like() == 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Share, collect and praise all fall to the default branch: handleAction applies the action to
     * post, and the counters are redrawn at once without waiting for the server.
     */
    @Click({R.id.txt_comment, R.id.btn_send, R.id.txt_share, R.id.txt_collect, R.id.txt_praise})
    void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.txt_comment:
                replyMode = false;
                showCommentBar();
                // A new top-level comment uses the plain "reply" hint; a reply adds the target's
                // nickname.
                editContent.setHint(getString(com.jalbetec.loseweight.R.string.reply));
                break;
            case R.id.btn_send:
                sendComment();
                break;
            default:
                handleAction(view, post);
                refreshCounts();
        }
    }

    /**
     * Estimates scroll distance from the top of list child 1, minus 2, and returns 0 when that
     * child does not exist yet.
     */
    public int getListViewScrollY() {
        View viewItem = listView.getChildAt(1);
        if (viewItem == null) {
            return 0;
        }
        return viewItem.getTop() - 2;
    }

    @AfterViews
    public void init() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        titleView.setText(R.string.post_detail);
        // data
        post = (Post) getIntent().getSerializableExtra("post");
        resultType = getIntent().getIntExtra("resultType", 1);
        openCommentOnStart = getIntent().getBooleanExtra("isComment", false);
        if (post == null) {
            return;
        }
        // listview
        PostManager.the().getLikeList(httpCallback, post.getPostid(), likeOffset);
        if (ObjectUtils.isEmpty(post.getComment())) {
            PostManager.the().getPost(httpCallback, post.getPostid());
        } else {
            comments.addAll(post.getComment());
        }
        // The floating group's listener is set here, while the header group's is set in
        // initHeadView. The header must be built before the list, and refreshCounts needs the
        // adapter that initListView creates.
        floatTabGroup.setOnCheckedChangeListener(tabCheckListener);
        initHeadView();
        initListView();
        refreshCounts();
        if (openCommentOnStart) {
            showCommentBar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items, so the menu is created empty.
        return true;
    }

    /**
     * resultType 0 targets MainActivity; any other value, including the default 1, targets
     * ChannelDetailActivity_.
     */
    private Class getBackTarget() {
        if (resultType == 0)
            return MainActivity.class;
        else if (resultType == 1)
            return ChannelDetailActivity_.class;
        else
            return ChannelDetailActivity_.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, getBackTarget());
            // The current comment list is stored back into the post before it is returned, so the
            // caller receives the comments as this screen last had them.
            post.setComment(comments);
            intent.putExtra("post", post);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void parseJson(int method, JSONObject obj, String tag, int status,
                          Object tag2) throws JSONException {
        super.parseJson(method, obj, tag, status, tag2);
        List<PostComment> list;
        // A code of 0 counts as success in every branch except saveAction, which redraws the
        // counters whatever the code.
        final int code = obj.optInt("code");
        if (tag.equals(ApiConstants.deleteComment)) { // comment del
            if (code == 0) {
                // Removes the row that was selected when the dialog opened and decrements the
                // local comment count to match.
                comments.remove(selectedPosition);
                post.setComment_count(post.getComment_count() - 1);
                refreshCounts();
            }
        } else if (tag.equals(ApiConstants.moreComments)) { // GetMoreComment
            finishRefreshing();
            if (code == 0) {
                list = PostManager.the().getMoreComments(obj.optString("data"));
                if (!ObjectUtils.isEmpty(list)) {
                    // A refresh replaces the list and a load-more appends to it. An empty or
                    // missing page changes nothing, so old entries stay after a refresh that
                    // returns none.
                    if (refreshing) {
                        comments.clear();
                    }
                    comments.addAll(list);
                    refreshCounts();
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (tag.equals(ApiConstants.likeList)) { // GetLikeList
            finishRefreshing();
            List<User> users;
            if (code == 0) {
                users = UserManager.the().getUserList(obj.optString("data"));
                if (!ObjectUtils.isEmpty(users)) {
                    if (refreshing) {
                        likeUsers.clear();
                    }
                    likeUsers.addAll(users);
                    refreshCounts();
                    // The like list is always updated, but it is only redrawn here while the like
                    // tab is showing.
                    if (tabType == TYPE_HOT) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (tag.equals(ApiConstants.addComment)) { // CommentAdd
            if (code == 0) {
                // The new comment is built from the text still in the input box and the id the
                // server returned, then inserted first. The box is cleared only afterwards.
                comments.add(0, PostManager.the().creatSelfComment(editContent.getText().toString(), obj.optString("commentid")));
                post.setComment_count(post.getComment_count() + 1);
                refreshCounts();
                editContent.setText("");
                hideCommentBar();
            }
        } else if (tag.equals(ApiConstants.saveAction)) { // Save
            refreshCounts();
        } else if (tag.equals(ApiConstants.likeAction)) { // Like
            if (code == 0) {
                int find = -1;
                // By now post's self_like already reflects the user's action. If it is no longer
                // 1, the current user is removed from likeUsers (at the first match only);
                // otherwise they are appended.
                if (post.getSelf_like() != 1) {
                    for (int i = 0; i < likeUsers.size(); i++) {
                        if (MApp.me.getUserid().equals(
                                likeUsers.get(i).getUserid())) {
                            find = i;
                            break;
                        }
                    }
                    if (-1 != find) {
                        likeUsers.remove(find);
                    }
                } else {
                    User user = new User();
                    user.setHead_url(MApp.me.getHead_url());
                    user.setNickname(MApp.me.getNickname());
                    user.setUserid(MApp.me.getUserid());
                    likeUsers.add(user);
                }
                refreshCounts();
            }
        } else if (tag.equals(ApiConstants.post)) { // get post
            finishRefreshing();
            if (code == 0) {
                // A full reload replaces the comments and copies counts, self flags and author
                // fields into the existing post rather than replacing it. The title, photos and
                // location shown in the header are not updated.
                Post post1 = PostManager.the().getPost(obj.optString("data"));
                if (post1 != null) {
                    comments.clear();
                    comments.addAll(post1.getComment());
                    post.setComment_count(post1.getComment_count());
                    post.setLike_count(post1.getLike_count());
                    post.setSave_count(post1.getSave_count());
                    post.setSelf_like(post1.getSelf_like());
                    post.setSelf_save(post1.getSelf_save());
                    post.setChannelname(post1.getChannelname());
                    post.setHead_url(post1.getHead_url());
                    post.setGender(post1.getGender());
                    post.setCtime(post1.getCtime());
                    post.setNickname(post1.getNickname());
                    post.setUserid(post1.getUserid());
                    refreshHeader();
                    refreshCounts();
                }
            }
        }
    }

}
