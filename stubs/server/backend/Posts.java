/*
 * Part of the backend stand-in (see Backend): the community's posts. A post keeps its author's
 * public fields, channel, text, pictures and place, and its likes and saves by user, whose counts
 * and the asking user's own marks (self_like, self_save) come back with it. Channel pages hold the
 * posts older than "max_postid" (-1 for the newest), newest first, "limit" of them; channel -1 is
 * every channel. Only a post's author may delete it.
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
    private final java.util.Map<String, Set<String>> likes = new java.util.HashMap<>(), saves = new java.util.HashMap<>();
    private int nextPostId = 1;

    Posts(Backend backend) {
        this.backend = backend;
        backend.on("publish/getchannelpost/", this::channelPosts);
        backend.on("publish/addpost/", this::addPost);
        backend.on("publish/likeaction/", r -> mark(r, likes));
        backend.on("publish/saveaction/", r -> mark(r, saves));
        backend.on("publish/delpost/", this::deletePost);
        backend.on("ad/channelbannerad/", r -> Backend.reply(new JSONArray()));
    }

    /** Publishes a post as the given user, as publish/addpost/ does, and gives it back. */
    public synchronized JSONObject addPost(JSONObject author, int channel, String title) throws JSONException {
        JSONObject post = new JSONObject(Backend.publicUser(author).toString())
                .put("postid", String.valueOf(nextPostId++)).put("channel", channel).put("title", title)
                .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)).put("photo", new JSONArray())
                .put("comment", new JSONArray()).put("comment_count", 0);
        posts.add(post);
        return post;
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
        return new JSONObject(post.toString()).put("like_count", liked.size()).put("save_count", saved.size())
                .put("self_like", liked.contains(userid) ? 1 : 0).put("self_save", saved.contains(userid) ? 1 : 0);
    }

    private synchronized JSONObject channelPosts(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        int channel = r.get("channel").isEmpty() ? -1 : Integer.parseInt(r.get("channel"));
        long before = r.get("max_postid").isEmpty() || "-1".equals(r.get("max_postid")) ? Long.MAX_VALUE : Long.parseLong(r.get("max_postid"));
        int limit = r.get("limit").isEmpty() ? 10 : Integer.parseInt(r.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = posts.size() - 1; i >= 0 && page.length() < limit; i--) {
            JSONObject post = posts.get(i);
            if (Long.parseLong(post.getString("postid")) < before && (channel == -1 || post.optInt("channel") == channel))
                page.put(shown(post, user.getString("userid")));
        }
        return Backend.reply(page);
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
}
