/*
 * Part of the backend stand-in (see Backend): who follows whom, each user's homepage with its
 * counts and the asker's relation to them (1 the asker follows them, 2 they follow the asker, 3
 * both), the fan and following lists paged by offset, the messages each user receives (a comment
 * on their post or a reply to their comment, handed on by Posts) and the notices everyone
 * receives, both paged newest first.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Social {
    private final Backend backend;
    /** The ids each user follows, in the order followed; users in the order they first followed. */
    private final Map<String, Set<String>> follows = new java.util.LinkedHashMap<>();
    /** Each user's messages, oldest first. */
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private int nextMessageId = 1, nextNoticeId = 1;

    Social(Backend backend) {
        this.backend = backend;
        backend.on("user/homepage/", this::homepage);
        backend.on("social/attention/", this::attention);
        backend.on("social/fanslist/", r -> users(r, true));
        backend.on("social/attentionlist/", r -> users(r, false));
        backend.on("message/getmessage/", this::messages);
        backend.on("message/getnotice/", r -> backend.byToken(r.get("token")) == null ? Backend.reply(2004)
                : newest(notices, "id", r.get("max_noticeid"), r.get("limit"), null));
    }

    private Set<String> followed(String userid) {
        return follows.computeIfAbsent(userid, k -> new LinkedHashSet<String>());
    }

    private List<String> fansOf(String userid) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet())
            if (entry.getValue().contains(userid))
                fans.add(entry.getKey());
        return fans;
    }

    private synchronized JSONObject homepage(Backend.Request r) throws JSONException {
        JSONObject asker = backend.byToken(r.get("token")), user = backend.users.get(r.get("targetid"));
        if (asker == null)
            return Backend.reply(2004);
        if (user == null)
            return Backend.reply(1009);
        String me = asker.getString("userid"), them = user.getString("userid");
        int relation = (followed(me).contains(them) ? 1 : 0) | (followed(them).contains(me) ? 2 : 0);
        return Backend.publicUser(user).put("code", 0).put("relation", relation)
                .put("fanscount", fansOf(them).size()).put("attentioncount", followed(them).size())
                .put("publishcount", backend.posts.publishedBy(them)).put("savecount", backend.posts.savedBy(them));
    }

    /** Follows "attentionid" (op 1) or stops following. */
    private synchronized JSONObject attention(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        if (!backend.users.containsKey(r.get("attentionid")) || user.getString("userid").equals(r.get("attentionid")))
            return Backend.reply(1009);
        if ("1".equals(r.get("op")))
            followed(user.getString("userid")).add(r.get("attentionid"));
        else
            followed(user.getString("userid")).remove(r.get("attentionid"));
        return Backend.reply(0);
    }

    /** The fans of "targetid", or the users it follows, from "begin", "limit" of them. */
    private synchronized JSONObject users(Backend.Request r, boolean fans) throws JSONException {
        if (backend.byToken(r.get("token")) == null)
            return Backend.reply(2004);
        List<String> ids = fans ? fansOf(r.get("targetid")) : new ArrayList<>(followed(r.get("targetid")));
        return backend.usersFrom(ids, r);
    }

    private synchronized JSONObject messages(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        JSONArray types = new JSONArray(r.get("typelist").isEmpty() ? "[]" : r.get("typelist"));
        return newest(messages.getOrDefault(user.getString("userid"), new ArrayList<JSONObject>()), "msgid",
                r.get("max_msgid"), r.get("limit"), types);
    }

    /** The items older than the id "max" (-1 or none for the newest), newest first, of the given types when types is given. */
    private static JSONObject newest(List<JSONObject> items, String idField, String max, String limitField,
                                     JSONArray types) throws JSONException {
        long before = max.isEmpty() || Long.parseLong(max) <= 0 ? Long.MAX_VALUE : Long.parseLong(max);
        int limit = limitField.isEmpty() ? 10 : Integer.parseInt(limitField);
        JSONArray page = new JSONArray();
        for (int i = items.size() - 1; i >= 0 && page.length() < limit; i--) {
            JSONObject item = items.get(i);
            boolean typed = types == null;
            for (int t = 0; types != null && t < types.length(); t++)
                typed |= types.getInt(t) == item.optInt("type");
            if (typed && Long.parseLong(item.getString(idField)) < before)
                page.put(item);
        }
        return Backend.reply(page);
    }

    /** A message for the user: the comment written on the post, and what it answers (origin). */
    synchronized void tell(String userid, JSONObject post, JSONObject comment, JSONObject origin) throws JSONException {
        JSONArray photos = post.optJSONArray("photo");
        String photo1 = photos != null && photos.length() > 0 ? photos.getJSONObject(0).optString("url") : "";
        JSONObject shownPost = new JSONObject().put("postid", post.getString("postid")).put("title", post.optString("title"))
                .put("photo1", photo1);
        messages.computeIfAbsent(userid, k -> new ArrayList<JSONObject>()).add(new JSONObject()
                .put("msgid", String.valueOf(nextMessageId++)).put("type", 100)
                .put("ctime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("post", shownPost).put("comment", comment).put("origin", origin));
    }

    /** Publishes a notice to every user. */
    public synchronized void addNotice(String content) throws JSONException {
        notices.add(new JSONObject().put("id", String.valueOf(nextNoticeId++)).put("content", content)
                .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /** The fan follows the user. */
    public synchronized void follow(JSONObject fan, JSONObject user) throws JSONException {
        followed(fan.getString("userid")).add(user.getString("userid"));
    }

    /** Whether one user follows another. */
    public synchronized boolean follows(String userid, String followedId) {
        return followed(userid).contains(followedId);
    }
}
