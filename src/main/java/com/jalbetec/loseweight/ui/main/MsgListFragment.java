/*
 * Shows the user's message list with a notification header row. init adds the header and first
 * fills the list from locally stored messages. loadPage then fetches pages from the server, using
 * the last shown message id as a cursor, and the callback pushes each page into the adapter. It
 * saves the first page locally so the next start can show it. Tapping the post area of a message
 * opens the post detail screen with a minimal Post built from the message.
 */
package com.jalbetec.loseweight.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.MsgAdapter;
import com.jalbetec.loseweight.manager.MessageManager;
import com.jalbetec.loseweight.model.Msg;
import com.jalbetec.loseweight.model.MsgPost;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.ui.base.BaseListFragment;
import com.jalbetec.loseweight.ui.discovery.PostDetailActivity_;
import com.jalbetec.loseweight.ui.msg.SysNotificationActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_tab_msg)
public class MsgListFragment extends BaseListFragment<Msg> {

    //显示列表
    @ViewById(R.id.lv)
    PullToRefreshListView listView;

    //最后一个信息的ID
    private String lastMsgId = "-1";

    /**
     * Used for the header row. Only the rlayout_notification id opens the system notification
     * screen, and any other id does nothing.
     */
    protected View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlayout_notification:
                    //系统消息
                    Intent sysMsgIntent = new Intent(context, SysNotificationActivity_.class);
                    startActivity(sysMsgIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 绑定列表子项点击事件以及子项中的子项的点击事件
     */
    private void bindCustomClicks() {
        // Depends on adapter already existing, which is why init calls this only after creating
        // it.
        adapter.setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.llayout_post:
                        // The click position is used directly as an index into dataList.
                        MsgPost post = dataList.get(position).getPost();
                        // Messages with no post, or with an empty post title, open nothing.
                        if (post != null && !ObjectUtils.isEmpty(post.getTitle())) {
                            Intent postIntent = new Intent(context, PostDetailActivity_.class);
                            // Builds a Post from only the id and title, plus a one-element photo
                            // list holding photo1, and passes it in the "post" extra.
                            Post tempPost = new Post(post.getPostid(), post.getTitle());
                            List<Photo> photos = new ArrayList<Photo>(1);
                            Photo photo = new Photo();
                            photo.setUrl(post.getPhoto1());
                            photos.add(photo);
                            tempPost.setPhoto(photos);
                            postIntent.putExtra("post", tempPost);
                            startActivity(postIntent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected PullToRefreshListView getListView() {
        return listView;
    }

    @Override
    protected List<Msg> loadPage(int page) {

        //下拉刷新清空
        if (page == 1) {
            // Page 1 resets the cursor to "-1". The callback checks this value to recognise the
            // first page.
            lastMsgId = "-1";
            //上拉加载更多的时候，lastMsgId被赋值了
        } else if (!ObjectUtils.isEmpty(dataList)) {
            // Later pages use the id of the last message in dataList as the cursor. If dataList is
            // empty, the previous cursor is kept.
            lastMsgId = dataList.get(dataList.size() - 1).getMsgid();
        }

        // Filled inside the callback, after this returns, so an empty list comes back.
        final List<Msg> msgs = new ArrayList<Msg>();
        //获取服务器消息
        MessageManager.the().getMsgs(
                httpCallback,
                lastMsgId,
                100,
                new RequestCallback() {

                    // Failures are ignored, so the list stays as it was.
                    @Override
                    public void onFailure(String errorMsg, JSONObject response) {

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response, String action, Object obj)
                            throws JSONException {
                        // Only responses whose action equals ApiConstants.messages are handled.
                        if (action.equals(ApiConstants.messages)) {
                            List<Msg> msgs2 = MessageManager.the().getModels(Msg.class,
                                    response.get("data").toString());
                            //如果是第一页，就存到本地数据库
                            if ("-1".equals(lastMsgId)) {
                                // The raw first-page data is stored, and init reads it back
                                // through getLocalMsgs on the next start.
                                MessageManager.the().saveMsg2Local(
                                        response.get("data").toString(), false);
                            }
                            // Also fills the list object that loadPage already returned.
                            msgs.addAll(msgs2);
                            // The page arrives after loadPage has returned, so it goes to the list
                            // here: the first page replaces the messages shown, a later one follows them.
                            adapter.notifyDataChanged(msgs, page == 1);

                        }
                    }

                }

        );

        return msgs;

    }

    /**
     * Runs after injection. The header is added before setAdapter because some ListView versions
     * reject headers added after an adapter is set.
     */
    @AfterViews
    public void init() {
        //顶部的通知view
        View head = inflater.inflate(R.layout.layout_msg_notification, null);
        // The header is inflated with no parent and then attached to the inner ListView below.
        RelativeLayout rlayoutNotification = (RelativeLayout) head.findViewById(R.id.rlayout_notification);
        rlayoutNotification.setOnClickListener(notificationClickListener);
        //将头部添加到listview
        listView.getRefreshableView().addHeaderView(head);

        //显示之前的本地消息记录
        List<Msg> localMsgs = MessageManager.the().getModels(Msg.class,
                MessageManager.the().getLocalMsgs());
        // Local messages, if any, are shown before any server page arrives. The server's first
        // page then replaces them through notifyDataChanged.
        if (!ObjectUtils.isEmpty(localMsgs)) {
            this.dataList.addAll(localMsgs);
        }

        //消息列表适配器
        this.adapter = new MsgAdapter(this.context, this.dataList, R.layout.item_msg);
        // The adapter shares dataList, so changes to that list show up after the adapter is
        // notified.
        listView.setAdapter(this.adapter);

        //子item的点击事件
        bindCustomClicks();

    }

}
