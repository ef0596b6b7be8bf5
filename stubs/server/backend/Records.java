/*
 * Part of the backend stand-in (see Backend): the records the app uploads and pages back. Weights
 * are kept per user or family member, one per time (a weight sent again replaces the one kept),
 * sports (with their points) and diets per user. Paging follows
 * the cursors the app sends: "time" (seconds; records older than it, newest first, "limit" of
 * them, the reply's "min_time" the oldest one sent) and "max_postid" (diets with a smaller post id;
 * -1 for the newest). It also answers what the achievements ask: the weight lost and the days with
 * readings (with the share of users who lost less), the sport totals, a sport's track as uploaded,
 * and deletes sports and diets.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Records {
    private final Backend backend;
    /** Weights by user or member id. */
    final Map<String, List<JSONObject>> weights = new HashMap<>();
    final Map<String, List<JSONObject>> sports = new HashMap<>();
    final Map<String, List<JSONObject>> diets = new HashMap<>();
    private int nextPostId = 1, nextSportId = 1;

    Records(Backend backend) {
        this.backend = backend;
        backend.records = this;
        backend.on("user/uploadweight/", r -> upload(r, weights, null));
        backend.on("user/uploadfamilyhealthinfo/", r -> upload(r, weights, r.get("memberid")));
        backend.on("user/syncweight/", r -> page(r, weights, null));
        backend.on("user/syncfamilyhealthinfo/", r -> page(r, weights, r.get("memberid")));
        backend.on("sport/uploadsport/", this::uploadSport);
        backend.on("sport/syncsport/", r -> page(r, sports, null));
        backend.on("publish/adddiet/", this::addDiet);
        backend.on("user/getweightrank/", this::weightRank);
        backend.on("sport/getsummary/", this::sportSummary);
        backend.on("sport/getpointdata/", r -> {
            JSONObject sport = find(r, sports, "sportid");
            return sport == null ? Backend.reply(1009) : Backend.reply(new JSONArray(sport.optString("pointjson", "[]")));
        });
        backend.on("sport/delsport/", r -> remove(r, sports, "sportid"));
        backend.on("publish/deldiet/", r -> remove(r, diets, "postid"));
        backend.on("publish/getuserdiet/", this::userDiets);
        backend.on("user/setdeviceid/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            if (user == null)
                return Backend.reply(2004);
            user.put("deviceid", r.get("deviceid"));
            return Backend.reply(0);
        });
        backend.on("user/getfamilymemberinfo/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            if (user == null)
                return Backend.reply(2004);
            JSONArray members = new JSONArray();
            for (JSONObject member : backend.members(user.getString("userid")))
                members.put(Backend.publicUser(member));
            return Backend.reply(members);
        });
        backend.on("user/deletefamilymember/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            if (user == null)
                return Backend.reply(2004);
            JSONObject member = backend.users.get(r.get("memberid"));
            if (member == null || !user.getString("userid").equals(member.optString("mainid")))
                return Backend.reply(1009);
            backend.users.remove(r.get("memberid"));
            return Backend.reply(0);
        });
    }

    static synchronized List<JSONObject> of(Map<String, List<JSONObject>> store, String id) {
        List<JSONObject> list = store.get(id);
        if (list == null)
            store.put(id, list = Collections.synchronizedList(new ArrayList<JSONObject>()));
        return list;
    }

    /** The owner of a request: the member it names (when it belongs to the signed-in user) or the user. */
    private String owner(Backend.Request r, String memberid) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return null;
        if (memberid == null || memberid.isEmpty())
            return user.getString("userid");
        JSONObject member = backend.users.get(memberid);
        return member != null && user.getString("userid").equals(member.optString("mainid")) ? memberid : null;
    }

    private JSONObject upload(Backend.Request r, Map<String, List<JSONObject>> store, String memberid) throws JSONException {
        String owner = owner(r, memberid);
        if (owner == null)
            return Backend.reply(2004);
        JSONArray data = new JSONArray(r.get("data"));
        List<JSONObject> kept = of(store, owner);
        synchronized (kept) {
            for (int i = 0; i < data.length(); i++) {
                // One record per person and time: a record sent again replaces the one kept.
                JSONObject record = data.getJSONObject(i);
                kept.removeIf(old -> old.optString("ctime").equals(record.optString("ctime")));
                kept.add(record);
            }
        }
        return Backend.reply(0);
    }

    private JSONObject uploadSport(Backend.Request r) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return Backend.reply(2004);
        JSONArray data = new JSONArray(r.get("data"));
        for (int i = 0; i < data.length(); i++) {
            JSONObject sport = data.getJSONObject(i);
            synchronized (this) {
                sport.put("sportid", nextSportId++);
            }
            of(sports, owner).add(sport);
        }
        return Backend.reply(0);
    }

    /** The signed-in user's record whose key field has the requested value, or null. */
    private JSONObject find(Backend.Request r, Map<String, List<JSONObject>> store, String key) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return null;
        synchronized (of(store, owner)) {
            for (JSONObject record : of(store, owner))
                if (record.optString(key).equals(r.get(key)))
                    return record;
        }
        return null;
    }

    private JSONObject remove(Backend.Request r, Map<String, List<JSONObject>> store, String key) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return Backend.reply(2004);
        JSONObject record = find(r, store, key);
        if (record == null)
            return Backend.reply(1009);
        of(store, owner).remove(record);
        return Backend.reply(0);
    }

    /** Weight lost from the first reading to the last, the days with readings and the share of users who lost less. */
    private JSONObject weightRank(Backend.Request r) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return Backend.reply(2004);
        List<String> others;
        synchronized (weights) {
            others = new ArrayList<>(weights.keySet());
        }
        float lost = lost(owner);
        int beaten = 0, compared = 0;
        for (String other : others)
            if (!other.equals(owner) && !of(weights, other).isEmpty()) {
                compared++;
                if (lost(other) < lost)
                    beaten++;
            }
        java.util.Set<Long> days = new java.util.HashSet<>();
        synchronized (of(weights, owner)) {
            for (JSONObject weight : of(weights, owner))
                days.add(Long.parseLong(weight.getString("ctime")) / 86400);
        }
        return Backend.reply(new JSONObject().put("lose_fat", lost).put("used_day", days.size())
                .put("beat_rate", compared == 0 ? 100 : beaten * 100 / compared));
    }

    private float lost(String owner) throws JSONException {
        List<JSONObject> list = new ArrayList<>(of(weights, owner));
        if (list.isEmpty())
            return 0;
        list.sort((a, b) -> Long.compare(a.optLong("ctime"), b.optLong("ctime")));
        return (float) (list.get(0).getDouble("weight") - list.get(list.size() - 1).getDouble("weight"));
    }

    /** Totals of the user's sports and the span of their times. */
    private JSONObject sportSummary(Backend.Request r) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return Backend.reply(2004);
        double kcal = 0, distance = 0;
        long duration = 0, min = Long.MAX_VALUE, max = 0;
        synchronized (of(sports, owner)) {
            for (JSONObject sport : of(sports, owner)) {
                kcal += sport.optDouble("kcal", 0);
                distance += sport.optDouble("distance", 0);
                duration += sport.optLong("duration");
                min = Math.min(min, sport.optLong("ctime"));
                max = Math.max(max, sport.optLong("ctime"));
            }
        }
        return Backend.reply(new JSONObject().put("tol_kcal", kcal).put("tol_distance", distance).put("tol_duration", duration)
                .put("min_time", min == Long.MAX_VALUE ? "" : String.valueOf(min)).put("max_time", max == 0 ? "" : String.valueOf(max)));
    }

    /** Records older than "time", newest first, "limit" of them. */
    private JSONObject page(Backend.Request r, Map<String, List<JSONObject>> store, String memberid) throws JSONException {
        String owner = owner(r, memberid);
        if (owner == null)
            return Backend.reply(2004);
        long time = r.get("time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("time"));
        List<JSONObject> page = newest(of(store, owner), "ctime", time, r.get("limit").isEmpty() ? 10 : Integer.parseInt(r.get("limit")));
        String minTime = page.isEmpty() ? "" : page.get(page.size() - 1).getString("ctime");
        return Backend.reply(new JSONArray(page)).put("min_time", minTime);
    }

    /** The records whose key is below "before", highest key first, "limit" of them. */
    private static List<JSONObject> newest(List<JSONObject> records, String key, long before, int limit) throws JSONException {
        List<JSONObject> older = new ArrayList<>();
        synchronized (records) {
            for (JSONObject record : records)
                if (Long.parseLong(record.getString(key)) < before)
                    older.add(record);
        }
        older.sort((a, b) -> Long.compare(Long.parseLong(b.optString(key)), Long.parseLong(a.optString(key))));
        return older.subList(0, Math.min(limit, older.size()));
    }

    private JSONObject addDiet(Backend.Request r) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return Backend.reply(2004);
        JSONObject diet = new JSONObject();
        synchronized (this) {
            diet.put("postid", String.valueOf(nextPostId++));
        }
        diet.put("type", r.get("type"));
        diet.put("title", r.get("title"));
        diet.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        diet.put("photo", new JSONArray(r.get("photo").isEmpty() ? "[]" : r.get("photo")));
        if (!r.get("lbs").isEmpty() && !"null".equals(r.get("lbs")))
            diet.put("lbs", new JSONObject(r.get("lbs")));
        of(diets, owner).add(diet);
        return Backend.reply(0).put("postid", diet.getString("postid"));
    }

    private JSONObject userDiets(Backend.Request r) throws JSONException {
        String owner = owner(r, null);
        if (owner == null)
            return Backend.reply(2004);
        long max = Long.parseLong(r.get("max_postid").isEmpty() ? "-1" : r.get("max_postid"));
        int limit = r.get("limit").isEmpty() ? 15 : Integer.parseInt(r.get("limit"));
        return Backend.reply(new JSONArray(newest(of(diets, owner), "postid", max < 0 ? Long.MAX_VALUE : max, limit)));
    }
}
