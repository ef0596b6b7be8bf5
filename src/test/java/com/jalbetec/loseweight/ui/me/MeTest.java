/*
 * Exercises the Me tab of the main screen and the screens it leads to, against AppTest's in-memory
 * backend. It covers counts and paged post lists, the avatar viewer, a gallery-and-crop background
 * change, another user's page with follow and unfollow, the paged fans grid, and the messages and
 * notices lists. Each test first seeds the backend with users, follows, posts and comments, and
 * only then opens the screen, because the screens read the backend as they load. Started
 * activities are taken with next or nextName, and lists are measured with rows, all from AppTest.
 */
package com.jalbetec.loseweight.ui.me;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.main.MainActivity_;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MeTest extends AppTest {

    private static MainActivity_ meTab() {
        return mainOnTab(2);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsMyCountsAndPagesMyPostsAndShowsMySavedOnes() throws Exception {
        JSONObject me = signedIn("13100000001", "");
        JSONObject fan = backend.addUser("13100000002", "hash", "小林", 0, "");
        // A second user who follows me, so the fans count should read 1.
        backend.social.follow(fan, me);
        // Seven posts of my own, more than the first page holds, so paging can be checked.
        for (int i = 1; i <= 7; i++)
            backend.posts.addPost(me, 21, "第" + i + "餐");
        JSONObject theirs = backend.posts.addPost(fan, 21, "收藏的菜谱");
        backend.posts.save(theirs.getString("postid"), me);
        MainActivity_ main = meTab();
        final ListView list = (ListView) main.findViewById(R.id.listview);
        // The fans label is expected to end in a newline and the count, and only five of the seven
        // posts arrive on the first page.
        waitFor(() -> text(main, R.id.txt_fans).endsWith("\n1") && rows(list) == 5);
        assertEquals("13100000001", text(main, R.id.txt_name));
        // Moving to the last row and then reporting scroll state 0, idle, to the list's own scroll
        // listener makes it ask for the next page, which brings the total to seven.
        list.setSelection(list.getCount() - 1);
        idle(100);
        ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, 0);
        waitFor(() -> rows(list) == 7);
        ((android.widget.RadioButton) main.findViewById(R.id.rb_collect)).setChecked(true);
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void myAvatarOpensFullScreenAsTheFirstOfOnePicture() throws Exception {
        signedIn("13100000003", "");
        MainActivity_ main = meTab();
        main.findViewById(R.id.img_head).performClick();
        // next returns the activity the click started, typed by the assignment.
        com.jalbetec.loseweight.ui.me.photo.PhotoViewActivity viewer = next(main);
        // The viewer holds only my avatar, so the indicator reads one of one.
        assertEquals("1/1", text(viewer, R.id.txt_page_indicator));
    }

    @Test
    public void aPickedAndCroppedPictureBecomesMyBackground() throws Exception {
        final JSONObject me = signedIn("13100000004", "");
        MainActivity_ main = meTab();
        // After the zoom click the change-background control is looked up through the window's
        // decor view, not inside the tab.
        main.findViewById(R.id.img_zoom).performClick();
        main.getWindow().getDecorView().findViewById(R.id.txt_change_bg).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(main);
        // The gallery pick and the crop are answered in order, each with the very intent the app
        // started for it.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(main.getCacheDir(), "bg.jpg");
        // The gallery result points at a real JPEG in the cache directory, so the app has a file
        // it can read.
        writePicture(picked);
        shadow.receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop is told to write to the URI the app put in EXTRA_OUTPUT, so the test writes the
        // cropped picture there itself before it reports success with an empty intent.
        android.net.Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        writePicture(new java.io.File(output.getPath()));
        shadow.receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        // Done once the backend's copy of my user gains a background URL.
        waitFor(() -> me.has("bg_url"));
    }

    /**
     * Writes a small 40 by 30 JPEG at quality 90, so code that decodes the file gets a valid
     * image; try-with-resources closes the stream even if compressing fails.
     */
    static void writePicture(java.io.File file) throws Exception {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void anotherUsersPageFollowsAndUnfollowsThem() throws Exception {
        JSONObject other = backend.addUser("13100000005", "hash", "小高", 0, "");
        JSONObject me = signedIn("13100000006", "");
        // The other user follows me, so their page should first say they follow me.
        backend.social.follow(other, me);
        backend.posts.addPost(other, 21, "减脂餐");
        // Tab 1 is the feed; their one post is found there, and clicking its avatar leads to their
        // page.
        MainActivity_ main = mainOnTab(1);
        final ListView feed = (ListView) main.findViewById(R.id.lv_discovery);
        waitFor(() -> rows(feed) == 1);
        // The adapter builds the row at getHeaderViewsCount(), the first post after any header
        // views, and the avatar in that row is clicked.
        feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed).findViewById(R.id.img_head).performClick();
        OtherUserInfoActivity_ page = next(main);
        idle(300);
        waitFor(() -> text(page, R.id.txt_state).equals(page.getString(R.string.other_follow_you)));
        // The collect tab is hidden on someone else's page.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.rb_collect).getVisibility());
        // The follow button toggles: the first click makes the follow mutual, and the second
        // undoes only my side, so the state returns to their following me and the backend no
        // longer records my follow.
        page.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> text(page, R.id.txt_state).equals(page.getString(R.string.follow_each_other)));
        page.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> text(page, R.id.txt_state).equals(page.getString(R.string.other_follow_you)));
        assertEquals(false, backend.social.follows(me.getString("userid"), other.getString("userid")));
    }

    @Test
    public void myFansGridPagesTwentyAtATimeAndAFanOpensTheirPage() throws Exception {
        JSONObject me = signedIn("13100000007", "");
        // 21 fans, one more than the 20 on the first page; their accounts run from 13100000110 to
        // 13100000130.
        for (int i = 0; i < 21; i++)
            backend.social.follow(backend.addUser("131000001" + (10 + i), "hash", "粉丝" + i, 0, ""), me);
        MainActivity_ main = meTab();
        main.findViewById(R.id.txt_fans).performClick();
        TabFansActivity fans = next(main);
        final com.handmark.pulltorefresh.library.PullToRefreshGridView grid =
                (com.handmark.pulltorefresh.library.PullToRefreshGridView) fans.findViewById(R.id.gv);
        waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == 20);
        fans.loadMore();
        waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == 21);
        // Position 20 is the 21st fan, who arrives only with the second page; the assertion
        // expects it to be 粉丝20, the last one added.
        grid.getRefreshableView().performItemClick(null, 20, 0);
        // The intent carries the fan as a serialized User in the "user" extra.
        Intent page = org.robolectric.Shadows.shadowOf(fans).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("粉丝20", ((com.jalbetec.loseweight.model.User) page.getSerializableExtra("user")).getNickname());
    }

    @Test
    public void aCommentOnMyPostIsAMessageThatOpensThePostAndNoticesAreListed() throws Exception {
        JSONObject me = signedIn("13100000008", "");
        JSONObject other = backend.addUser("13100000009", "hash", "小罗", 0, "");
        JSONObject post = backend.posts.addPost(me, 21, "我的午饭");
        JSONObject mine = backend.posts.addComment(me, post, "自己先说", null);
        // Another user replies to my own comment; my comment is not a message to me, so only the
        // reply is listed.
        backend.posts.addComment(other, post, "看着不错", mine.getString("commentid"));
        backend.social.addNotice("系统维护");
        MainActivity_ main = meTab();
        main.findViewById(R.id.txt_msg).performClick();
        MsgActivity_ messages = next(main);
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.lv)).getRefreshableView();
        waitFor(() -> rows(list) == 1);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("看着不错", ((TextView) row.findViewById(R.id.txt_comment)).getText().toString());
        // Clicking the post area of the message row opens the post itself.
        row.findViewById(R.id.llayout_post).performClick();
        assertEquals(com.jalbetec.loseweight.ui.discovery.PostDetailActivity_.class.getName(), nextName(messages));
        // Notices are a separate screen reached from the messages screen, and the one notice added
        // earlier must be listed there.
        messages.findViewById(R.id.rlayout_notification).performClick();
        com.jalbetec.loseweight.ui.msg.SysNotificationActivity_ notices = next(messages);
        final ListView noticeList = (ListView) notices.findViewById(R.id.lv);
        waitFor(() -> rows(noticeList) == 1);
    }
}
