/*
 * Shows posts in a ListView. Each row has a picture, and over it a "barrage" layer of comment
 * bubbles placed at random spots. A row whose post has comments and an open barrage gets a task in
 * a DownloadManager, started by initBarrageView. The task's ID is the row's data position. The
 * manager is given this adapter's handler. What-5 messages call updateView, which checks the row
 * is still visible, refreshes its text and posts a what-16 message. That message makes
 * showNextComment add one bubble and advance the index, waitIndex and repeat fields kept on each
 * Post. setListView must be called before any update, because every visibility check reads
 * listView and headViewCount.
 */
package com.jalbetec.loseweight.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.DownloadManager;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.DownloadFile;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.device.ObjectUtils;

import java.util.List;
import java.util.Random;

public class PostBarrageAdapter extends ImageListAdapter<Post> {

    /**
     * Set by setListView; clearBarrageView, updateChildTextViews and updateView use it to map a
     * data position to a visible child view.
     */
    private ListView                      listView;
    /**
     * Number of ListView header rows, subtracted from the ListView's visible positions so they
     * line up with dataList indexes.
     */
    private int                           headViewCount;

    /**
     * Upper bound on bubbles kept in one overlay, and the comment count at or below which
     * showNextComment inserts pause ticks between cycles.
     */
    private int                           maxBarrageCount          = 5;
    // 5: barrage task tick for a position, 16: show the next comment in a barrage layout
    private Handler                       handler                  = new Handler() {
                                                                       // A no-argument Handler binds to the Looper of the
                                                                       // thread that builds the adapter, so both message
                                                                       // kinds are handled on that thread, normally the UI
                                                                       // thread.
                                                                       @Override
                                                                       public void handleMessage(Message msg) {
                                                                           switch (msg.what) {
                                                                           case 5:
                                                                               // The task's download ID was set to the row position
                                                                               // in initBarrageView, so it names the row to
                                                                               // refresh.
                                                                               DownloadFile file = (DownloadFile) msg.obj;
                                                                               updateView(file.getDownloadID());
                                                                               break;
                                                                           case 16:
                                                                               // The list may have been emptied or shortened after
                                                                               // the message was queued, so arg1 is checked against
                                                                               // it here.
                                                                               if (!ObjectUtils.isEmpty(dataList) && msg.arg1 < dataList.size()) {
                                                                                   // updateView put the row's barrage FrameLayout in
                                                                                   // obj and the data position in arg1.
                                                                                   FrameLayout layout = (FrameLayout) msg.obj;
                                                                                   showNextComment(layout,
                                                                                           dataList.get(msg.arg1));
                                                                               }
                                                                               break;
                                                                           }
                                                                       }
                                                                   };

    /**
     * Data position whose barrage was closed by closeBarrage, or -1 for none; updateView empties
     * that row's overlay instead of adding bubbles, and initBarrageView(pos, false) resets it.
     */
    private int                           closedBarragePos         = -1;

    protected DisplayImageOptions         postPicOptions;
    protected DisplayImageOptions         girlBarrageOptions;
    private DisplayImageOptions           boyBarrageOptions;
    private DisplayImageOptions           boyHeadOptions;

    private Random                        random                   = new Random();
    /**
     * Runs after the super constructor has set context, which must be an Activity or this cast
     * throws ClassCastException; addBarrageView draws random bubble positions from these bounds.
     */
    private int                           postPicWidth             = PostManager.the().getPostPicWidth((Activity) context);
    private int                           postPicHeight            = PostManager.the().getPostPicHeight((Activity) context);

    /**
     * Each entry is keyed by row position; pauseUpdate walks those keys to clear overlays.
     */
    private DownloadManager               barrageTaskManager       = new DownloadManager();

    public PostBarrageAdapter(Context context, List<Post> dataList, int layoutId) {
        super(context, dataList, layoutId);
        // Routes the manager's messages to the handler above, which turns them into updateView
        // calls.
        barrageTaskManager.setHandler(handler);
        // The five option sets differ only in placeholder image (default post picture, girl or boy
        // head) and all cache on disk but not in memory.
        imageLoader = ImageLoader.getInstance();
        postPicOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_post_pic)
                .showImageForEmptyUri(R.drawable.default_post_pic).showImageOnFail(R.drawable.default_post_pic)
                .cacheInMemory(false).cacheOnDisk(true).build();
        girlBarrageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_girl_uncheck)
                .showImageForEmptyUri(R.drawable.img_girl_uncheck).showImageOnFail(R.drawable.img_girl_uncheck)
                .cacheInMemory(false).cacheOnDisk(true).build();
        boyBarrageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_boy_uncheck)
                .showImageForEmptyUri(R.drawable.img_boy_uncheck).showImageOnFail(R.drawable.img_boy_uncheck)
                .cacheInMemory(false).cacheOnDisk(true).build();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_girl_uncheck)
                .showImageForEmptyUri(R.drawable.img_girl_uncheck).showImageOnFail(R.drawable.img_girl_uncheck)
                .cacheInMemory(false).cacheOnDisk(true).build();
        boyHeadOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_boy_uncheck)
                .showImageForEmptyUri(R.drawable.img_boy_uncheck).showImageOnFail(R.drawable.img_boy_uncheck)
                .cacheInMemory(false).cacheOnDisk(true).build();
    }

    /**
     * Empties the bubble overlay of a row, but only if that row is currently on screen; rows off
     * screen or out of dataList are ignored.
     */
    private void clearBarrageView(int itemPosition) {
        if (itemPosition > dataList.size() - 1) {
            return;
        }
        // Example: with one header and the ListView's first visible position 4, data item 3 is
        // first; item 5 is then child index 2.
        int firstVisibleItem = listView.getFirstVisiblePosition() - headViewCount;
        int lastVisibleItem = listView.getLastVisiblePosition() - headViewCount;
        int sPos = itemPosition - firstVisibleItem;
        if (itemPosition < firstVisibleItem || itemPosition > lastVisibleItem) {
            return;
        }
        View childView = listView.getChildAt(sPos);
        if (childView == null) {
            return;
        }

        FrameLayout layout = (FrameLayout) ViewHolder.get(childView, R.id.flayout_bv);
        layout.removeAllViewsInLayout();
    }

    /**
     * Adds the bubble for the post's current comment and advances its cursor. With more than five
     * comments it just cycles, dropping the oldest bubble once six are shown. With three comments:
     * ticks 1-3 show comments 0, 1 and 2. The wrap then sets waitIndex to 1 and isRepeat to true.
     * Ticks 4-5 take the isRepeat branch and tick 6-8 the other, so waitIndex goes 1 to 6 without
     * drawing. From tick 9, waitIndex above 5 makes each new bubble replace the oldest.
     */
    private void showNextComment(FrameLayout layout, Post p) {
        if (layout == null) {
            return;
        }
        // An index past the end (for example after the comment list shrank) draws nothing and
        // leaves the state as it is.
        if (p.getIndex() > p.getComment().size() - 1) {
            return;
        }
        // With few comments, skip some ticks so the cycle does not restart at once
        if (p.getComment().size() <= maxBarrageCount) {
            if (p.getWaitIndex() >= p.getComment().size() && p.getWaitIndex() <= maxBarrageCount) {
                p.setWaitIndex(p.getWaitIndex() + 1);
                return;
            } else if (p.isRepeat() && p.getWaitIndex() < p.getComment().size()) {
                p.setWaitIndex(p.getWaitIndex() + 1);
                return;
            }
        }
        addBarrageView(layout, p);
        // Removal happens after the add, so six children become five; for short lists it also
        // happens once waitIndex has passed maxBarrageCount, keeping the bubble count steady.
        if (layout.getChildCount() > maxBarrageCount
                || (p.getComment().size() <= maxBarrageCount && p.getWaitIndex() > maxBarrageCount)) {
            layout.removeView(layout.getChildAt(0));
        }
        int index = p.getIndex() + 1;
        if (p.getComment().size() > maxBarrageCount) {
            if (index > p.getComment().size() - 1) {
                p.setIndex(0);
            } else {
                p.setIndex(index);
            }
        } else {
            if (index > p.getComment().size() - 1) {
                // Wrapping a short list resets waitIndex to 0 and marks a repeat; the increment
                // below makes it 1, which starts the pause ticks handled at the top of this
                // method.
                p.setWaitIndex(0);
                p.setIsRepeat(true);
                p.setIndex(0);
            } else {
                p.setIsRepeat(false);
                p.setIndex(index);
            }
            p.setWaitIndex(p.getWaitIndex() + 1);
        }
    }

    /**
     * Inflates one bubble with the current comment's text and commenter head, places it at a
     * random spot inside the picture bounds, fades it in and adds it to the layout.
     */
    private View addBarrageView(FrameLayout layout, Post p) {
        // Random.nextInt throws IllegalArgumentException if the picture width or height is zero or
        // less.
        int x = random.nextInt(postPicWidth);
        int y = random.nextInt(postPicHeight);
        View view = LayoutInflater.from(context).inflate(R.layout.item_barrage_view, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_comment_head);
        TextView txt = (TextView) view.findViewById(R.id.txt_comment_content);
        String content = p.getComment().get(p.getIndex()).getTitle();
        // Text longer than 30 characters is split at its midpoint onto two lines; a 40-character
        // comment becomes two lines of 20.
        if (content.length() > 30) {
            txt.setText(content.substring(0, content.length() / 2) + "\n"
                    + content.substring(content.length() / 2, content.length()));
        } else {
            txt.setText(content);
        }
        String imageUrl = p.getComment().get(p.getIndex()).getHead_url();
        // The placeholder follows the post's gender, not the commenter's.
        if (p.getGender() == User.BOY) {
            imageLoader.displayImage("http://" + imageUrl, img, boyBarrageOptions);
        } else {
            imageLoader.displayImage("http://" + imageUrl, img, girlBarrageOptions);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener !=null){
                }
            }
        });

        // DensityUtil measures the unattached view here, so the size is known before it is placed.
        int viewWidth = DensityUtil.getViewWidth(view);
        int viewHeight = DensityUtil.getViewHeight(view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keep the barrage item inside the picture area
        if (x + viewWidth >= postPicWidth) {
            // This reduces to postPicWidth - viewWidth. With width 600, x 550 and a bubble 200
            // wide, the left margin becomes 400, so the bubble's right edge meets the picture's
            // edge.
            params.leftMargin = x - (viewWidth + x - postPicWidth);
        } else {
            params.leftMargin = x;
        }
        if (y + viewHeight >= postPicHeight) {
            params.topMargin = y - (y + viewHeight - postPicHeight);
        } else {
            params.topMargin = y;
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        // A failed add is only logged; the inflated view is still returned.
        try {
            layout.addView(view, params);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return view;
    }

    /**
     * Refreshes only the text, counts, check states, barrage label and location of an existing
     * row. It leaves the picture and the overlay alone, and writes nothing when the row has no
     * txt_content view.
     */
    private void bindBarrageItemInfo(View view, final int position) {
        LinearLayout locationLayout = (LinearLayout) ViewHolder.get(view, R.id.llayout_location);
        ImageView headImage = (ImageView) ViewHolder.get(view, R.id.img_head);
        TextView commentText = (TextView) ViewHolder.get(view, R.id.txt_content);
        TextView nameText = (TextView) ViewHolder.get(view, R.id.txt_name);
        TextView dateText = (TextView) ViewHolder.get(view, R.id.txt_date);
        TextView shareText = (TextView) ViewHolder.get(view, R.id.txt_share);
        CheckBox collectBox = (CheckBox) ViewHolder.get(view, R.id.txt_collect);
        TextView commentBox = (TextView) ViewHolder.get(view, R.id.txt_comment);
        CheckBox praiseBox = (CheckBox) ViewHolder.get(view, R.id.txt_praise);
        TextView barrageText = (TextView) ViewHolder.get(view, R.id.txt_barrage);
        final FrameLayout barrageLayout = (FrameLayout) ViewHolder.get(view, R.id.flayout_bv);
        final ImageView postImage = (ImageView) ViewHolder.get(view, R.id.img_post);
        TextView locationText = (TextView) ViewHolder.get(view, R.id.txt_location);
        TextView channelText = (TextView) ViewHolder.get(view, R.id.txt_channel);
        Post post = dataList.get(position);
        if (commentText != null) {
            nameText.setText(post.getNickname());
            commentText.setText(post.getTitle());
            collectBox.setText(post.getSave_count() + "");
            commentBox.setText(post.getComment_count() + "");
            praiseBox.setText(post.getLike_count() + "");
            collectBox.setChecked(post.getSelf_save() == 1);
            praiseBox.setChecked(post.getSelf_like() == 1);
            dateText.setText(PostManager.the().getTimeText(context, post.getCtime()));
            channelText.setText(context.getString(R.string.channel_prefix) + post.getChannelname());
            barrageText.setText(post.isOpenBarrage() ? R.string.close_barrage : R.string.open_barrage);
            if (ObjectUtils.isEmpty(post.getLbs()) || ObjectUtils.isEmpty(post.getLbs().getName())) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(post.getLbs().getName());
            }
        }

    }

    /**
     * Marks the post uninitialised, so the next initBarrageView restarts its comment cycle from
     * the first comment, and stops that row's task.
     */
    public void closeBarrage(int position) {
        dataList.get(position).setIsInit(false);
        closedBarragePos = position;
        barrageTaskManager.stopDownloadTask(position);
    }

    @Override
    public View getChildView(final int position, View view, ViewGroup parent) {
        LinearLayout locationLayout = (LinearLayout) ViewHolder.get(view, R.id.llayout_location);
        ImageView headImage = (ImageView) ViewHolder.get(view, R.id.img_head);
        ImageView crownView = (ImageView) ViewHolder.get(view, R.id.img_crown);
        ImageView moreView = (ImageView) ViewHolder.get(view, R.id.img_more);
        TextView commentText = (TextView) ViewHolder.get(view, R.id.txt_content);
        TextView nameText = (TextView) ViewHolder.get(view, R.id.txt_name);
        TextView dateText = (TextView) ViewHolder.get(view, R.id.txt_date);
        TextView shareText = (TextView) ViewHolder.get(view, R.id.txt_share);
        CheckBox collectBox = (CheckBox) ViewHolder.get(view, R.id.txt_collect);
        TextView commentBox = (TextView) ViewHolder.get(view, R.id.txt_comment);
        CheckBox praiseBox = (CheckBox) ViewHolder.get(view, R.id.txt_praise);
        TextView barrageText = (TextView) ViewHolder.get(view, R.id.txt_barrage);
        final FrameLayout barrageLayout = (FrameLayout) ViewHolder.get(view, R.id.flayout_bv);
        final ImageView postImage = (ImageView) ViewHolder.get(view, R.id.img_post);
        TextView locationText = (TextView) ViewHolder.get(view, R.id.txt_location);
        TextView channelText = (TextView) ViewHolder.get(view, R.id.txt_channel);
        // A view without txt_name is not a post row, so nothing is bound and null is returned.
        if (nameText == null) {
            return null;
        }
        final Post post = dataList.get(position);
        nameText.setText(post.getNickname());
        commentText.setText(post.getTitle());
        collectBox.setText(post.getSave_count() + "");
        commentBox.setText(post.getComment_count() + "");
        praiseBox.setText(post.getLike_count() + "");
        collectBox.setChecked(post.getSelf_save() == 1);
        praiseBox.setChecked(post.getSelf_like() == 1);
        dateText.setText(PostManager.the().getTimeText(context, post.getCtime()));
        channelText.setText(context.getString(R.string.channel_prefix) + post.getChannelname());
        barrageText.setText(post.isOpenBarrage() ? R.string.close_barrage : R.string.open_barrage);
        if (ObjectUtils.isEmpty(post.getLbs()) || ObjectUtils.isEmpty(post.getLbs().getName())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(post.getLbs().getName());
        }
        // The picture and the barrage overlay get the same size from PostManager, so bubble
        // coordinates drawn in that range fall on the picture.
        android.view.ViewGroup.LayoutParams params = postImage.getLayoutParams();
        params.width = PostManager.the().getPostPicWidth((Activity) context);
        params.height = PostManager.the().getPostPicHeight((Activity) context);
        postImage.setLayoutParams(params);
        if (post.getPhoto() == null || post.getPhoto().size() < 1) {
            postImage.setImageResource(R.drawable.default_post_pic);
        } else {
            String photoUrl = post.getPhoto().get(0).getUrl();
            imageLoader.displayImage("http://" + photoUrl, postImage, postPicOptions);
        }
        // User.NONE hides the crown with INVISIBLE, keeping its space; a state matching none of
        // the four colours leaves the crown visible with whatever image it had.
        int userState = post.getUser_state();
        if (userState == User.NONE) {
            crownView.setVisibility(View.INVISIBLE);
        } else {
            crownView.setVisibility(View.VISIBLE);
            if (userState == User.BLUE) {
                crownView.setImageResource(R.mipmap.img_little_blue_crown);
            } else if (userState == User.GREEN) {
                crownView.setImageResource(R.mipmap.img_little_green_crown);
            } else if (userState == User.VILOT) {
                crownView.setImageResource(R.mipmap.img_little_violet_crown);
            } else if (userState == User.YELLOW) {
                crownView.setImageResource(R.mipmap.img_little_yellow_crown);
            }
        }

        if (post.getGender() == User.BOY) {
            imageLoader.displayImage("http://" + post.getHead_url(), headImage, boyHeadOptions);
        } else {
            imageLoader.displayImage("http://" + post.getHead_url(), headImage, options);
        }

        android.view.ViewGroup.LayoutParams barrageParams = barrageLayout.getLayoutParams();
        barrageParams.width = PostManager.the().getPostPicWidth((Activity) context);
        barrageParams.height = PostManager.the().getPostPicHeight((Activity) context);
        barrageLayout.setLayoutParams(barrageParams);
        // A recycled view may still hold bubbles from another row, so the overlay is emptied
        // before the barrage restarts.
        barrageLayout.removeAllViewsInLayout();
        // getComment() must be non-null here; an empty list or a closed barrage starts no task.
        if (post.getComment().size() >= 1 && post.isOpenBarrage()) {
            initBarrageView(position, true);
        }
        bindClickListener(collectBox, position);
        bindClickListener(praiseBox, position);
        bindClickListener(shareText, position);
        bindClickListener(commentBox, position);
        bindClickListener(barrageText, position);
        bindClickListener(headImage, position);
        bindClickListener(moreView, position);
        return view;
    }

    private int     firstVisiblePos;
    private int     lastVisiblePos;
    private boolean isScrollUp;

    public int getHeadViewCount() {
        return headViewCount;
    }

    /**
     * Starts or restarts the barrage task for a row. isOpen false means the user reopened the
     * barrage, so the closed marker is cleared and updateView adds bubbles again.
     */
    public void initBarrageView(int position, boolean isOpen) {
        if (!isOpen) {
            closedBarragePos = -1;
        }

        Post post = dataList.get(position);
        // Cycle state is reset only for an uninitialised post, so re-binding a row while scrolling
        // continues where its bubbles left off.
        if (!post.isInit()) {
            dataList.get(position).setIsInit(true);
            dataList.get(position).setWaitIndex(0);
            dataList.get(position).setIsRepeat(false);
            dataList.get(position).setIndex(0);
        }
        DownloadFile task = new DownloadFile();
        // The row position doubles as the task ID, which is how handler messages and pauseUpdate
        // find the row again.
        task.setDownloadID(position);
        task.setDownloadState(4);
        post.setState(4);
        task.setDownloadSize(1);
        task.setTotalSize(100);
        barrageTaskManager.startDownload(task);
    }

    /**
     * Clears the overlay of every row that has a task and is visible, then pauses the manager;
     * resumeUpdate resumes it.
     */
    public void pauseUpdate() {
        SparseArray<DownloadFile> list = barrageTaskManager.getDownloadList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int key = list.keyAt(i);
                clearBarrageView(key);
            }
        }
        if (barrageTaskManager != null) {
            barrageTaskManager.pause();
        }
    }

    public void resumeUpdate() {
        if (barrageTaskManager != null) {
            barrageTaskManager.resume();
        }
    }

    public void setFirstVisiblePos(int firstVisiblePos) {
        this.firstVisiblePos = firstVisiblePos;
    }

    public void setHeadViewCount(int headViewCount) {
        this.headViewCount = headViewCount;
    }

    private boolean isVisiblePosChange = true;

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }

    public void setIsVisiblePosChange(boolean isVisiblePosChange) {
        this.isVisiblePosChange = isVisiblePosChange;
    }

    public void setLastVisiblePos(int lastVisiblePos) {
        this.lastVisiblePos = lastVisiblePos;
    }

    /**
     * The header count is taken from the ListView only when it has at least one header; otherwise
     * the value from setHeadViewCount, or 0, stays.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        if (this.listView.getHeaderViewsCount() >= 1) {
            headViewCount = this.listView.getHeaderViewsCount();
        }
    }

    public void stopAllBarrageViewTask() {
        if (barrageTaskManager != null) {
            barrageTaskManager.stopAllDownloadTask();
        }
    }

    /**
     * Empties a visible row's overlay and refreshes its text fields; rows off screen are left as
     * they are.
     */
    public void updateChildTextViews(int position) {
        int firstVisibleItem = listView.getFirstVisiblePosition() - headViewCount;
        int lastVisibleItem = listView.getLastVisiblePosition() - headViewCount;
        int sPos = position - firstVisibleItem;
        if (position < firstVisibleItem || position > lastVisibleItem) {
            return;
        }
        View childView = listView.getChildAt(sPos);
        if (childView == null) {
            return;
        }
        FrameLayout flayout = (FrameLayout) ViewHolder.get(childView, R.id.flayout_bv);
        flayout.removeAllViewsInLayout();
        bindBarrageItemInfo(childView, position);
    }

    /**
     * Called for each what-5 message with a row position. Positions past the list end are dropped.
     * Rows off screen lose their task and init flag, so scrolling back restarts their cycle from
     * the first comment. A closed row has its overlay emptied. Otherwise the text is refreshed and
     * a bubble is queued.
     */
    public void updateView(int arg1) {
        if (arg1 > dataList.size() - 1) {
            return;
        }
        int firstVisibleItem = listView.getFirstVisiblePosition() - headViewCount;
        int lastVisibleItem = listView.getLastVisiblePosition() - headViewCount;
        int sPos = arg1 - firstVisibleItem;
        if (arg1 < firstVisibleItem || arg1 > lastVisibleItem) {
            // Item scrolled out of sight: stop its barrage task
            dataList.get(arg1).setIsInit(false);
            barrageTaskManager.stopDownloadTask(arg1);
            return;
        }
        View childView = listView.getChildAt(sPos);
        if (childView == null) {
            return;
        }
        FrameLayout flayout = (FrameLayout) ViewHolder.get(childView, R.id.flayout_bv);

        if (closedBarragePos != -1 && closedBarragePos == arg1) {
            flayout.removeAllViewsInLayout();
        } else {
            bindBarrageItemInfo(childView, arg1);
            // Posting a message instead of calling showNextComment directly defers the bubble to a
            // later handler pass, where the position is checked against the list again.
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.obj = flayout;
            msg.arg1 = arg1;
            msg.sendToTarget();
        }
    }

}
