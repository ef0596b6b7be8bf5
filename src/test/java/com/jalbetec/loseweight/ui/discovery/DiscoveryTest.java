/*
 * Exercises the discovery features under Robolectric against the test backend: the main screen's
 * feed, channel pages, post detail, publishing, health articles, food search, ads and the check-in
 * dialog. Each test seeds users, posts, comments, likes or dishes through backend.posts or
 * backend.foods, then signs in a separate account. It drives the views by clicks and typed text
 * and checks either the rows shown or server-side state such as like, save and report counts.
 * Channel 21 is the one the diet channel page opens, and channel 23 the one the check-in dialog
 * posts to. Posts and comments are listed newest first.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.main.MainActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DiscoveryTest extends AppTest {

    /** The main screen on its discovery tab. */
    private static MainActivity_ discoveryTab() {
        // Tab index 1 of the main screen is the discovery tab.
        return mainOnTab(1);
    }

    /** The diet channel's page. */
    private static ChannelDetailActivity_ dietChannel() {
        // Opens the channel page directly with the extras it reads, a title and channel 21,
        // instead of navigating to it from the feed.
        return Robolectric.buildActivity(ChannelDetailActivity_.class,
                new Intent().putExtra("title", "聊美食").putExtra("channel", 21)).setup().get();
    }

    private static ListView postsOf(ChannelDetailActivity_ channel) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) channel.findViewById(R.id.lv)).getRefreshableView();
    }

    /** Taps item i of a channel page's floating menu. */
    private static void channelMenu(ChannelDetailActivity_ channel, int i) throws Exception {
        // The floating menu offers no public way to tap its items, so its private startMenu and
        // items fields are read by reflection; renaming those fields in the widget makes this
        // helper throw NoSuchFieldException. Index 0 starts a text post and index 1 a gallery
        // pick, as the tests using it show.
        com.selrelio.android.ui.widget.path.VerticalPathView menu =
                (com.selrelio.android.ui.widget.path.VerticalPathView) channel.findViewById(R.id.vpv);
        java.lang.reflect.Field start = menu.getClass().getDeclaredField("startMenu");
        java.lang.reflect.Field items = menu.getClass().getDeclaredField("items");
        start.setAccessible(true);
        items.setAccessible(true);
        ((android.view.View) start.get(menu)).performClick();
        // The menu must be opened and given half a second to lay out its items before one of them
        // is clicked.
        idle(500);
        ((android.view.View[]) items.get(menu))[i].performClick();
    }

    @Test
    public void theFeedShowsTheNewestPostsWhichAreLikedAndShared() throws Exception {
        JSONObject author = backend.addUser("13000000009", "hash", "小李", 0, "");
        // Eleven diet-channel posts plus one check-in post make twelve, more than the ten rows the
        // first page shows.
        for (int i = 0; i < 11; i++)
            backend.posts.addPost(author, 21, "早餐沙拉" + i);
        final JSONObject newest = backend.posts.addPost(author, 23, "跑了五公里");
        signedInMan("13000000001");
        MainActivity_ main = discoveryTab();
        final ListView feed = (ListView) main.findViewById(R.id.lv_discovery);
        waitFor(() -> rows(feed) == 10);
        // Selecting the last row scrolls to the end, which makes the feed load its second page and
        // brings the count to 12.
        feed.setSelection(feed.getCount() - 1);
        waitFor(() -> rows(feed) == 12);
        // Adapter rows come after the header views, so the header count is the index of the first
        // post; being newest, that is the check-in post added last.
        int first = feed.getHeaderViewsCount();
        android.view.View row = feed.getAdapter().getView(first, null, feed);
        assertEquals("跑了五公里", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        // A post in channel 23 is labelled with the check-in channel tag.
        assertEquals("#打卡", ((TextView) row.findViewById(R.id.txt_channel)).getText().toString());
        row.findViewById(R.id.txt_praise).performClick();
        waitFor(() -> backend.posts.likeCount(newest.getString("postid")) == 1);
        row.findViewById(R.id.txt_share).performClick();
        // The share sheet is a dialog, so its WeChat Moments button is found through the window's
        // decor view rather than the activity's content.
        main.getWindow().getDecorView().findViewById(R.id.txt_wx).performClick();
        // The last share parameters recorded for that platform must carry the post's text.
        assertEquals("跑了五公里", cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME).getLastShareParams().text);
    }

    @Test
    public void anEmptyFeedShowsItsBlankState() throws Exception {
        // A fresh account with nothing seeded gets an empty feed, so the blank layout must become
        // visible and show its message.
        signedInMan("13000000030");
        final android.view.View blank = discoveryTab().findViewById(R.id.llayout_blank);
        waitFor(() -> blank.getVisibility() == android.view.View.VISIBLE);
        assertEquals("什么都没有呢～", ((TextView) blank.findViewById(R.id.txt_msg)).getText().toString());
    }

    @Test
    public void aWrittenPostIsPublishedInItsChannel() throws Exception {
        signedInMan("13000000002");
        // hasPic false and type 0 start a text-only post in channel 21.
        Intent intent = new Intent().putExtra("channel", 21).putExtra("hasPic", false).putExtra("type", 0);
        EditPostActivity_ editor = Robolectric.buildActivity(EditPostActivity_.class, intent).setup().get();
        ((TextView) editor.findViewById(R.id.edit_content)).setText("午饭吃了鸡胸肉");
        editor.findViewById(R.id.btn_publish).performClick();
        // The editor finishes itself once publishing is done, which is what the test waits on
        // before reading the backend.
        waitFor(editor::isFinishing);
        // Nothing else was posted in this test, so the new post is read back under id 1.
        JSONObject post = backend.posts.post("1");
        assertEquals("午饭吃了鸡胸肉", post.getString("title"));
        assertEquals(21, post.getInt("channel"));
    }

    @Test
    public void aCommentAndAReplyArePostedAndOnesOwnCommentIsDeletedFromItsDialog() throws Exception {
        JSONObject author = backend.addUser("13000000008", "hash", "小王", 0, "");
        final JSONObject post = backend.posts.addPost(author, 21, "晚饭");
        // The other user's comment is already on the post, so the list starts with one comment.
        JSONObject theirs = backend.posts.addComment(author, post, "欢迎评论", null);
        signedInMan("13000000003");
        // The post is passed as the model parsed by PostManager, the form the detail screen reads
        // from its post extra.
        Intent intent = new Intent().putExtra("post", com.jalbetec.loseweight.manager.PostManager.the().getPost(post.toString()));
        PostDetailActivity_ detail = Robolectric.buildActivity(PostDetailActivity_.class, intent).setup().get();
        TextView box = (TextView) detail.findViewById(R.id.edit_content);
        // Tapping the comment button readies the input box before text is typed and sent.
        detail.findViewById(R.id.txt_comment).performClick();
        box.setText("看起来不错");
        detail.findViewById(R.id.btn_send).performClick();
        // The post object held here is the backend's own record, so its comment array grows as the
        // server handles the request.
        waitFor(() -> post.getJSONArray("comment").length() == 2);

        final ListView comments = (ListView) detail.findViewById(R.id.lv_pmlv);
        waitFor(() -> rows(comments) == 2);
        // With two comments, newest first, header plus 1 is the other user's comment; clicking it
        // makes the next send a reply to that comment.
        comments.performItemClick(null, comments.getHeaderViewsCount() + 1, 0);
        box.setText("谢谢");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> post.getJSONArray("comment").length() == 3);
        // The reply is newest, so it sits at index 0, and its pre_comment names the comment it
        // answers.
        JSONObject reply = post.getJSONArray("comment").getJSONObject(0);
        assertEquals(theirs.getString("commentid"), reply.getJSONObject("pre_comment").getString("commentid"));
        waitFor(() -> rows(comments) == 3);
        // Now the rows are the reply, this user's first comment at header plus 1, then the other
        // user's; clicking one's own comment brings up the dialog whose confirm button deletes it.
        comments.performItemClick(null, comments.getHeaderViewsCount() + 1, 0);
        // Lets the dialog appear before its confirm button is looked up in the decor view.
        idle(300);
        detail.getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> post.getJSONArray("comment").length() == 2);
        // Only the user's first comment was removed, so the reply stays at the head of the array.
        assertEquals("谢谢", post.getJSONArray("comment").getJSONObject(0).getString("title"));
    }

    @Test
    public void healthKnowledgeListsTheArticlesAndOnePraisedInItsPage() throws Exception {
        // The article's page address is a static page the backend serves; the returned object
        // holds its praise count.
        final JSONObject article = backend.foods.addArticle("怎样吃早餐", backend.webBaseUrl() + "misc/agreement.html", false);
        signedInMan("13000000004");
        MainActivity_ main = discoveryTab();
        main.findViewById(R.id.txt_knowledge).performClick();
        HealthKnowledgeActivity_ knowledge = next(main);
        final ListView list = (ListView) knowledge.findViewById(R.id.lv);
        waitFor(() -> rows(list) == 1);
        // The article opens through the row's txt_ok button rather than an item click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_ok).performClick();
        com.jalbetec.loseweight.ui.home.HomeArticleDetailActivity_ page = next(knowledge);
        page.findViewById(R.id.txt_praise).performClick();
        waitFor(() -> article.getInt("praiseCount") == 1);
    }

    @Test
    public void nutritionFindsDishesByNameAndShowsWhatOneContains() throws Exception {
        // Only the first dish carries nutrient name and amount pairs, two of them, which become
        // the two nutrition rows checked below; the search text matches only its name.
        backend.foods.addDish("鸡胸肉", "133", "蛋白质", "24.6克", "脂肪", "1.9克");
        backend.foods.addDish("牛肉面", "280");
        signedInMan("13000000005");
        MainActivity_ main = discoveryTab();
        main.findViewById(R.id.txt_nutrition).performClick();
        com.jalbetec.loseweight.ui.home.food.SearchFoodCaloriesActivity_ search = next(main);
        ((TextView) search.findViewById(R.id.edit_search)).setText("鸡");
        search.findViewById(R.id.btn_search).performClick();
        final ListView dishes = (ListView) search.findViewById(R.id.lv);
        waitFor(() -> rows(dishes) == 1);
        // Selecting the single result fills the name field and the nutrition list on the same
        // screen.
        dishes.performItemClick(null, 0, 0);
        final ListView nutrition = (ListView) search.findViewById(R.id.lv_nutrition);
        waitFor(() -> rows(nutrition) == 2);
        assertEquals("鸡胸肉", ((TextView) search.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void anAdAboveTheFeedOpensItsPageAndCloses() throws Exception {
        backend.posts.addAd("夏季减脂", backend.webBaseUrl() + "misc/agreement.html", backend.photoBaseUrl() + "ad.png");
        signedInMan("13000000006");
        MainActivity_ main = discoveryTab();
        final android.view.View ads = main.findViewById(R.id.llayout_ad);
        waitFor(() -> ads.getVisibility() == android.view.View.VISIBLE);
        // The ad pager is reached as the first child of the indicator view, since it is not looked
        // up by an id of its own.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager)
                ((android.view.ViewGroup) main.findViewById(R.id.indicate_view)).getChildAt(0);
        // A short idle lets the pager create its page views before the first one is clicked.
        idle(200);
        pages.getChildAt(0).performClick();
        // Clicking the ad opens CommonWebActivity_ with the ad's address as the url extra.
        Intent web = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.webBaseUrl() + "misc/agreement.html", web.getStringExtra("url"));
        // The close button hides the whole ad area, not just the pager.
        main.findViewById(R.id.img_ad_delete).performClick();
        assertEquals(android.view.View.GONE, ads.getVisibility());
    }

    @Test
    public void theDietChannelListsOnlyItsOwnPosts() throws Exception {
        JSONObject author = backend.addUser("13000000010", "hash", "小陈", 0, "");
        backend.posts.addPost(author, 21, "燕麦粥");
        // One post in the diet channel and one in the check-in channel; the channel page must
        // leave out the latter.
        backend.posts.addPost(author, 23, "骑行十公里");
        signedInMan("13000000011");
        MainActivity_ main = discoveryTab();
        // The home tab has a diet button of its own; this one heads the feed.
        main.findViewById(R.id.lv_discovery).findViewById(R.id.txt_diet).performClick();
        ChannelDetailActivity_ channel = next(main);
        final ListView posts = postsOf(channel);
        waitFor(() -> rows(posts) == 1);
        // The only row after the headers must be the diet post.
        android.view.View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);
        assertEquals("燕麦粥", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void aPostIsSavedUnsavedAndSharedFromItsDetail() throws Exception {
        JSONObject author = backend.addUser("13000000012", "hash", "小赵", 0, "");
        final JSONObject post = backend.posts.addPost(author, 21, "沙拉配方");
        // With a comment the detail shows the post as it is handed over and asks the server for
        // nothing that could answer after the first tap.
        backend.posts.addComment(author, post, "好吃", null);
        signedInMan("13000000013");
        Intent intent = new Intent().putExtra("post", com.jalbetec.loseweight.manager.PostManager.the().getPost(post.toString()));
        PostDetailActivity_ detail = Robolectric.buildActivity(PostDetailActivity_.class, intent).setup().get();
        // The collect button toggles: the first tap saves and the second unsaves, each shown in
        // the backend's save count.
        detail.findViewById(R.id.txt_collect).performClick();
        waitFor(() -> backend.posts.saveCount(post.getString("postid")) == 1);
        detail.findViewById(R.id.txt_collect).performClick();
        waitFor(() -> backend.posts.saveCount(post.getString("postid")) == 0);
        detail.findViewById(R.id.txt_share).performClick();
        // This time the post is shared to Sina Weibo, again through the dialog found in the decor
        // view.
        detail.getWindow().getDecorView().findViewById(R.id.txt_sina).performClick();
        assertEquals("沙拉配方", cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME).getLastShareParams().text);
    }

    @Test
    public void inAChannelOnesOwnPostIsDeletedAndAnothersReported() throws Exception {
        JSONObject author = backend.addUser("13000000014", "hash", "小孙", 0, "");
        final JSONObject theirs = backend.posts.addPost(author, 21, "别人的饭");
        signedInMan("13000000015");
        // The signed-in user's post is added after the other one, so it is newest and takes the
        // first row; the other user's post is at first + 1.
        final JSONObject mine = backend.posts.addPost(backend.account("13000000015"), 21, "我的饭");
        ChannelDetailActivity_ channel = dietChannel();
        final ListView posts = postsOf(channel);
        waitFor(() -> rows(posts) == 2);
        int first = posts.getHeaderViewsCount();
        // A row's more icon opens an action dialog whose report and delete buttons are found in
        // the decor view.
        posts.getAdapter().getView(first + 1, null, posts).findViewById(R.id.img_more).performClick();
        channel.getWindow().getDecorView().findViewById(R.id.btn_report).performClick();
        waitFor(() -> backend.posts.reportCount(theirs.getString("postid")) == 1);
        // A one-second pause lets the report dialog go away before the next row's menu is opened.
        idle(1000);
        posts.getAdapter().getView(first, null, posts).findViewById(R.id.img_more).performClick();
        channel.getWindow().getDecorView().findViewById(R.id.btn_delete).performClick();
        // Deleting removes the post from the backend and then from the list, leaving only the
        // other user's post.
        waitFor(() -> backend.posts.post(mine.getString("postid")) == null);
        waitFor(() -> rows(posts) == 1);
    }

    @Test
    public void theBodyReportsPostButtonOpensTheFeedAsItsOwnScreen() throws Exception {
        JSONObject author = backend.addUser("13000000016", "hash", "小周", 0, "");
        backend.posts.addPost(author, 23, "晨跑");
        com.jalbetec.loseweight.model.User me = signedInMan("13000000017");
        // The main screen, which leads to the report, makes the signed-in user the current one.
        com.jalbetec.loseweight.app.MApp.currentUser = me;
        com.jalbetec.loseweight.model.Weight weight = new com.jalbetec.loseweight.model.Weight(72f, 20f, 13f, 8f, 55f, 1600, 30, 50f, 16f, 3f, 0f);
        weight.setCtime(String.valueOf(System.currentTimeMillis()));
        com.jalbetec.loseweight.ui.home.BodyReportActivity_ report = Robolectric.buildActivity(
                com.jalbetec.loseweight.ui.home.BodyReportActivity_.class,
                new Intent().putExtra("weight", weight).putExtra("user", me)).setup().get();
        // The report's post button opens the feed as a standalone DiscoveryActivity_ rather than
        // switching the main screen's tab; its list must show the one seeded post.
        report.findViewById(R.id.btn_post).performClick();
        com.jalbetec.loseweight.ui.home.DiscoveryActivity_ feed = next(report);
        final ListView posts = (ListView) feed.findViewById(R.id.lv_discovery);
        waitFor(() -> rows(posts) == 1);
    }

    @Test
    public void aChannelsMenuStartsATextPostInThatChannel() throws Exception {
        signedInMan("13000000018");
        ChannelDetailActivity_ channel = dietChannel();
        // Menu item 0 starts the editor for a text post, carrying the page's channel 21.
        channelMenu(channel, 0);
        Intent editor = org.robolectric.Shadows.shadowOf(channel).getNextStartedActivity();
        assertEquals(EditPostActivity_.class.getName(), editor.getComponent().getClassName());
        assertEquals(21, editor.getIntExtra("channel", -1));
    }

    @Test
    public void theCheckInDialogStartsAPostInTheCheckInChannel() throws Exception {
        signedInMan("13000000019");
        MainActivity_ main = discoveryTab();
        // The check-in button opens a dialog, and its text option starts the editor in channel 23.
        main.findViewById(R.id.txt_card).performClick();
        main.getWindow().getDecorView().findViewById(R.id.btn_text).performClick();
        Intent editor = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EditPostActivity_.class.getName(), editor.getComponent().getClassName());
        assertEquals(23, editor.getIntExtra("channel", -1));
    }

    @Test
    public void aPicturePickedFromTheGalleryIsCroppedAndPublishedWithThePost() throws Exception {
        signedInMan("13000000020");
        ChannelDetailActivity_ channel = dietChannel();
        // Menu item 1 starts a gallery pick for a result.
        channelMenu(channel, 1);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(channel);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(channel.getCacheDir(), "picked.jpg");
        // Writes a 40 by 30 picture to the cache and returns it as the gallery's result data.
        writePicture(picked, 40, 30);
        shadow.receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The app names the file the crop should write to; the test writes a 30 by 30 picture
        // there and returns RESULT_OK, as a crop activity would.
        android.net.Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        writePicture(new java.io.File(output.getPath()), 30, 30);
        shadow.receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        // After the crop, the editor is started with hasPic true, and building it from that intent
        // carries the picture along.
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(true, edit.getBooleanExtra("hasPic", false));
        EditPostActivity_ editor = Robolectric.buildActivity(EditPostActivity_.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.edit_content)).setText("今天的早餐");
        editor.findViewById(R.id.btn_publish).performClick();
        waitFor(editor::isFinishing);
        final ListView posts = postsOf(channel);
        waitFor(() -> rows(posts) == 1);
        JSONObject photo = backend.posts.post("1").getJSONArray("photo").getJSONObject(0);
        // A width of 30 shows that the cropped picture was uploaded, not the 40-wide original.
        assertEquals(30, photo.getInt("width"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL("http://" + photo.getString("url")).openConnection()).getResponseCode());
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as a JPEG at quality 90; try-with-resources
     * closes the stream even when compress throws.
     */
    private static void writePicture(java.io.File file, int width, int height) throws Exception {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aPostIsCommentedFromTheChannelsInlineBox() throws Exception {
        JSONObject author = backend.addUser("13000000021", "hash", "小吴", 0, "");
        final JSONObject post = backend.posts.addPost(author, 21, "水煮蛋");
        signedInMan("13000000022");
        ChannelDetailActivity_ channel = dietChannel();
        final ListView posts = postsOf(channel);
        waitFor(() -> rows(posts) == 1);
        // Tapping a row's comment button shows the inline input bar on the channel page instead of
        // opening the detail screen.
        posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts).findViewById(R.id.txt_comment).performClick();
        assertEquals(android.view.View.VISIBLE, channel.findViewById(R.id.rlayout_input_comment).getVisibility());
        ((TextView) channel.findViewById(R.id.edit_content)).setText("好吃吗");
        channel.findViewById(R.id.btn_send).performClick();
        waitFor(() -> post.getJSONArray("comment").length() == 1);
        assertEquals("好吃吗", post.getJSONArray("comment").getJSONObject(0).getString("title"));
    }

    @Test
    public void theDetailPagesOlderCommentsAndListsTheLikers() throws Exception {
        JSONObject author = backend.addUser("13000000023", "hash", "小郑", 0, "");
        JSONObject fan = backend.addUser("13000000024", "hash", "小冯", 0, "");
        JSONObject post = backend.posts.addPost(author, 21, "杂粮饭");
        // Twelve comments, then two likers, one of them the author.
        for (int i = 1; i <= 12; i++)
            backend.posts.addComment(fan, post, "第" + i + "条", null);
        backend.posts.like(post.getString("postid"), fan);
        backend.posts.like(post.getString("postid"), author);
        signedInMan("13000000025");
        // The post is handed over with an empty comment array, so every comment shown must come
        // from the detail's own requests: ten at first, twelve after scrolling to the end.
        JSONObject bare = new JSONObject(post.toString()).put("comment", new org.json.JSONArray());
        Intent intent = new Intent().putExtra("post", com.jalbetec.loseweight.manager.PostManager.the().getPost(bare.toString()));
        PostDetailActivity_ detail = Robolectric.buildActivity(PostDetailActivity_.class, intent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.lv_pmlv);
        waitFor(() -> rows(list) == 10);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> rows(list) == 12);
        // Comments are newest first, so the last row, header plus 11, is the first one added.
        android.view.View oldest = list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list);
        assertEquals("第1条", ((TextView) oldest.findViewById(R.id.txt_content)).getText().toString());
        // After switching to rb_hot, the likers' grid sits in the first row after the headers and
        // must hold both likers.
        detail.findViewById(R.id.rb_hot).performClick();
        // The likers arrive in their own reply.
        waitFor(() -> ((android.widget.GridView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.gv)).getAdapter().getCount() == 2);
    }

    @Test
    public void aPostsCommentsFloatOverItsPictureUntilItsBubblesAreTurnedOff() throws Exception {
        JSONObject author = backend.addUser("13000000026", "hash", "小何", 0, "");
        JSONObject post = backend.posts.addPost(author, 21, "紫薯");
        backend.posts.addComment(author, post, "真香", null);
        signedInMan("13000000027");
        ChannelDetailActivity_ channel = dietChannel();
        final ListView posts = postsOf(channel);
        // Waits until the row's view is laid out, since the bubbles live in that child view and
        // not in the adapter's data.
        waitFor(() -> rows(posts) == 1 && posts.getChildCount() > posts.getHeaderViewsCount());
        // Child views are indexed from the first visible position, so the header count is shifted
        // by it to reach the first post's view.
        final android.view.View row = posts.getChildAt(posts.getHeaderViewsCount() - posts.getFirstVisiblePosition());
        final android.view.ViewGroup bubbles = (android.view.ViewGroup) row.findViewById(R.id.flayout_bv);
        waitFor(() -> bubbles.getChildCount() == 1);
        assertEquals("真香", ((TextView) bubbles.getChildAt(0).findViewById(R.id.txt_comment_content)).getText().toString());
        // txt_barrage turns the bubbles off, which empties the overlay.
        row.findViewById(R.id.txt_barrage).performClick();
        waitFor(() -> bubbles.getChildCount() == 0);
    }
}
