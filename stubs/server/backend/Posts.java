/*
 * Part of the backend stand-in (see Backend): the community's posts. A post keeps its author's
 * public fields, channel (with its name), text, pictures and place, and its likes and saves by user, whose counts
 * and the asking user's own marks (self_like, self_save) come back with it. Channel pages hold the
 * posts older than "max_postid" (-1 for the newest), newest first, "limit" of them; channel -1 is
 * every channel. Only a post's author may delete it. Comments, newest first, may reply to another
 * (pre_comment); a post comes with its newest ten, older ones are paged by "max_commentid"; their
 * writer or the post's author may delete them; each becomes a message (Social) for the post's
 * author and for the writer of the comment it replies to. A user's own and saved posts page like a
 * channel. Reports are kept by post and user. It also serves the banner ads shown above the feed.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Posts {
    private final Backend backend;
    private final List<JSONObject> posts = new ArrayList<>();
    private final java.util.Map<String, Set<String>> likes = new java.util.HashMap<>(), saves = new java.util.HashMap<>(),
            reports = new java.util.HashMap<>();
    private final JSONArray ads = new JSONArray();
    private int nextPostId = 1, nextCommentId = 1;
    /** How many of its newest comments a post comes with; the older ones are paged. */
    private static final int SHOWN_COMMENTS = 10;

    Posts(Backend backend) {
        this.backend = backend;
        backend.on("publish/getchannelpost/", this::channelPosts);
        backend.on("publish/getuserpost/", r -> page(r, post -> r.get("targetid").equals(post.optString("userid"))));
        backend.on("publish/getsavepost/", r -> page(r, post -> saves.getOrDefault(post.optString("postid"),
                new HashSet<String>()).contains(r.get("targetid"))));
        backend.on("publish/addpost/", this::addPost);
        backend.on("publish/likeaction/", r -> mark(r, likes));
        backend.on("publish/saveaction/", r -> mark(r, saves));
        backend.on("publish/delpost/", this::deletePost);
        backend.on("report/post/", r -> {
            JSONObject refusal = refusal(r);
            if (refusal != null)
                return refusal;
            synchronized (this) {
                reports.computeIfAbsent(r.get("postid"), k -> new HashSet<String>())
                        .add(backend.byToken(r.get("token")).getString("userid"));
            }
            return Backend.reply(0);
        });
        backend.on("ad/channelbannerad/", r -> {
            synchronized (this) {
                return backend.byToken(r.get("token")) == null ? Backend.reply(2004) : Backend.reply(new JSONArray(ads.toString()));
            }
        });
        backend.on("publish/getpost/", this::getPost);
        backend.on("publish/addcomment/", this::addComment);
        backend.on("publish/delcomment/", this::deleteComment);
        backend.on("publish/getmorecomment/", this::moreComments);
        backend.on("publish/likelist/", this::likers);
    }

    /** The reply refusing a request about a post: nobody signed in, or no such post; else null. */
    private JSONObject refusal(Backend.Request r) throws JSONException {
        if (backend.byToken(r.get("token")) == null)
            return Backend.reply(2004);
        return post(r.get("postid")) == null ? Backend.reply(1009) : null;
    }

    /** The post with its comments, newest first. */
    private synchronized JSONObject getPost(Backend.Request r) throws JSONException {
        JSONObject refusal = refusal(r);
        return refusal != null ? refusal : Backend.reply(shown(post(r.get("postid")), backend.byToken(r.get("token")).getString("userid")));
    }

    /** A comment, or with "precommentid" a reply to one, by the signed-in user; newest first. */
    private synchronized JSONObject addComment(Backend.Request r) throws JSONException {
        JSONObject refusal = refusal(r);
        if (refusal != null)
            return refusal;
        JSONObject comment = addComment(backend.byToken(r.get("token")), post(r.get("postid")), r.get("title"), r.get("precommentid"));
        return Backend.reply(0).put("commentid", comment.getString("commentid"));
    }

    /** Removes a comment; only its writer or the post's author may. */
    private synchronized JSONObject deleteComment(Backend.Request r) throws JSONException {
        JSONObject refusal = refusal(r);
        if (refusal != null)
            return refusal;
        JSONObject user = backend.byToken(r.get("token")), post = post(r.get("postid"));
        JSONArray comments = post.getJSONArray("comment"), kept = new JSONArray();
        boolean removed = false;
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            boolean mayDelete = user.getString("userid").equals(comment.optString("userid"))
                    || user.getString("userid").equals(post.optString("userid"));
            if (comment.getString("commentid").equals(r.get("commentid")) && mayDelete)
                removed = true;
            else
                kept.put(comment);
        }
        if (!removed)
            return Backend.reply(1009);
        post.put("comment", kept).put("comment_count", kept.length());
        return Backend.reply(0);
    }

    /** Comments older than "max_commentid", "limit" of them. */
    private synchronized JSONObject moreComments(Backend.Request r) throws JSONException {
        JSONObject refusal = refusal(r), post = post(r.get("postid"));
        if (refusal != null)
            return refusal;
        long before = r.get("max_commentid").isEmpty() || Long.parseLong(r.get("max_commentid")) <= 0
                ? Long.MAX_VALUE : Long.parseLong(r.get("max_commentid"));
        int limit = r.get("limit").isEmpty() ? 10 : Integer.parseInt(r.get("limit"));
        JSONArray comments = post.getJSONArray("comment"), page = new JSONArray();
        for (int i = 0; i < comments.length() && page.length() < limit; i++)
            if (Long.parseLong(comments.getJSONObject(i).getString("commentid")) < before)
                page.put(comments.get(i));
        return Backend.reply(page);
    }

    /** The users who like the post, from "begin", "limit" of them. */
    private synchronized JSONObject likers(Backend.Request r) throws JSONException {
        if (backend.byToken(r.get("token")) == null)
            return Backend.reply(2004);
        List<String> ids = new ArrayList<>(likes.getOrDefault(r.get("postid"), new HashSet<String>()));
        return backend.usersFrom(ids, r);
    }

    /** The name of a channel the app posts to: the diet talk (21) or the check-in (23). */
    private static String channelName(int channel) {
        return channel == 21 ? "聊美食" : channel == 23 ? "打卡" : "";
    }

    /** Publishes a post as the given user, as publish/addpost/ does, and gives it back. */
    public synchronized JSONObject addPost(JSONObject author, int channel, String title) throws JSONException {
        JSONObject post = new JSONObject(Backend.publicUser(author).toString())
                .put("postid", String.valueOf(nextPostId++)).put("channel", channel).put("channelname", channelName(channel))
                .put("title", title)
                .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)).put("photo", new JSONArray())
                .put("comment", new JSONArray()).put("comment_count", 0);
        posts.add(post);
        return post;
    }

    /** Adds a comment by the user to the post, replying to the comment precommentid if it has it. */
    public synchronized JSONObject addComment(JSONObject user, JSONObject post, String title, String precommentid) throws JSONException {
        JSONArray comments = post.getJSONArray("comment");
        JSONObject comment = new JSONObject(Backend.publicUser(user).toString()).put("commentid", String.valueOf(nextCommentId++))
                .put("title", title).put("ctime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("mpostid", Integer.parseInt(post.getString("postid")));
        for (int i = 0; i < comments.length(); i++)
            if (comments.getJSONObject(i).getString("commentid").equals(precommentid))
                comment.put("pre_comment", comments.getJSONObject(i));
        JSONArray newestFirst = new JSONArray().put(comment);
        for (int i = 0; i < comments.length(); i++)
            newestFirst.put(comments.get(i));
        post.put("comment", newestFirst).put("comment_count", newestFirst.length());
        String writer = user.getString("userid"), author = post.getString("userid");
        JSONObject replied = comment.optJSONObject("pre_comment");
        if (replied != null && !writer.equals(replied.getString("userid")))
            backend.social.tell(replied.getString("userid"), post, comment, new JSONObject(replied.toString()).put("type", 0));
        if (!writer.equals(author) && (replied == null || !author.equals(replied.getString("userid"))))
            backend.social.tell(author, post, comment, replied != null ? new JSONObject(replied.toString()).put("type", 1)
                    : new JSONObject(Backend.publicUser(post).toString()).put("type", 0));
        return comment;
    }

    /** The user likes the post. */
    public synchronized void like(String postid, JSONObject user) throws JSONException {
        likes.computeIfAbsent(postid, k -> new HashSet<String>()).add(user.getString("userid"));
    }

    /** The user saves the post. */
    public synchronized void save(String postid, JSONObject user) throws JSONException {
        saves.computeIfAbsent(postid, k -> new HashSet<String>()).add(user.getString("userid"));
    }

    /** Adds a banner ad above the feed: its title, the page it opens and its picture. */
    public synchronized void addAd(String title, String url, String picture) throws JSONException {
        ads.put(new JSONObject().put("title", title).put("url", url).put("i5", picture).put("i6", picture));
    }

    public synchronized JSONObject post(String postid) {
        for (JSONObject post : posts)
            if (post.optString("postid").equals(postid))
                return post;
        return null;
    }

    private JSONObject shown(JSONObject post, String userid) throws JSONException {
        String id = post.getString("postid");
        Set<String> liked = likes.getOrDefault(id, new HashSet<String>()), saved = saves.getOrDefault(id, new HashSet<String>());
        JSONArray comments = post.getJSONArray("comment"), newest = new JSONArray();
        for (int i = 0; i < comments.length() && i < SHOWN_COMMENTS; i++)
            newest.put(comments.get(i));
        return new JSONObject(post.toString()).put("comment", newest).put("like_count", liked.size()).put("save_count", saved.size())
                .put("self_like", liked.contains(userid) ? 1 : 0).put("self_save", saved.contains(userid) ? 1 : 0);
    }

    private JSONObject channelPosts(Backend.Request r) throws JSONException {
        int channel = r.get("channel").isEmpty() ? -1 : Integer.parseInt(r.get("channel"));
        return page(r, post -> channel == -1 || post.optInt("channel") == channel);
    }

    /** The posts that pass the filter, older than "max_postid" (-1 for the newest), newest first. */
    private synchronized JSONObject page(Backend.Request r, java.util.function.Predicate<JSONObject> filter) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        long before = r.get("max_postid").isEmpty() || "-1".equals(r.get("max_postid")) ? Long.MAX_VALUE : Long.parseLong(r.get("max_postid"));
        int limit = r.get("limit").isEmpty() ? 10 : Integer.parseInt(r.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = posts.size() - 1; i >= 0 && page.length() < limit; i--) {
            JSONObject post = posts.get(i);
            if (Long.parseLong(post.getString("postid")) < before && filter.test(post))
                page.put(shown(post, user.getString("userid")));
        }
        return Backend.reply(page);
    }

    /** How many posts the user published. */
    synchronized int publishedBy(String userid) {
        int count = 0;
        for (JSONObject post : posts)
            if (userid.equals(post.optString("userid")))
                count++;
        return count;
    }

    /** How many posts the user saved. */
    synchronized int savedBy(String userid) {
        int count = 0;
        for (Set<String> users : saves.values())
            if (users.contains(userid))
                count++;
        return count;
    }

    private JSONObject addPost(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        JSONObject post = addPost(user, Integer.parseInt(r.get("channel")), r.get("title"));
        if (!r.get("photo").isEmpty() && !"[null]".equals(r.get("photo")))
            post.put("photo", new JSONArray(r.get("photo")));
        if (!r.get("lbs").isEmpty() && !"null".equals(r.get("lbs")))
            post.put("lbs", new JSONObject(r.get("lbs")));
        return Backend.reply(0).put("data", post);
    }

    /** Likes or saves (op 1) or takes the mark back (any other op). */
    private synchronized JSONObject mark(Backend.Request r, java.util.Map<String, Set<String>> marks) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        if (post(r.get("postid")) == null)
            return Backend.reply(1009);
        Set<String> users = marks.computeIfAbsent(r.get("postid"), k -> new HashSet<String>());
        if ("1".equals(r.get("op")))
            users.add(user.getString("userid"));
        else
            users.remove(user.getString("userid"));
        return Backend.reply(0);
    }

    private synchronized JSONObject deletePost(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        JSONObject post = post(r.get("postid"));
        if (post == null || !user.getString("userid").equals(post.optString("userid")))
            return Backend.reply(1009);
        posts.remove(post);
        return Backend.reply(0);
    }

    /** How many users like the post. */
    public synchronized int likeCount(String postid) {
        return likes.getOrDefault(postid, new HashSet<String>()).size();
    }

    /** How many users reported the post. */
    public synchronized int reportCount(String postid) {
        return reports.getOrDefault(postid, new HashSet<String>()).size();
    }

    /** How many users saved the post. */
    public synchronized int saveCount(String postid) {
        return saves.getOrDefault(postid, new HashSet<String>()).size();
    }
}
