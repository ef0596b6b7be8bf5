/*
 * Part of the backend stand-in (see Backend): profiles and pictures. Uploaded pictures are kept
 * and served back at photoBaseUrl, one of type "bg" becoming the uploader's homepage background
 * and one of type "head" the uploader's avatar; the profile fields the app sends are kept on the account and
 * come back from user/getpersonalinfo/. Family members are accounts of their own tied to their
 * main account (mainid).
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class Profiles {
    static final String[] PROFILE_FIELDS = {"nickname", "gender", "region", "city", "profession", "birthday",
            "height", "weight", "goal_weight"};
    static final String[] MEMBER_FIELDS = {"nickname", "gender", "birthday", "height", "weight", "relationship",
            "head_url"};

    private final Backend backend;
    private int nextPicture = 1;

    Profiles(Backend backend) {
        this.backend = backend;
        backend.on("upload/upload/", this::upload);
        backend.on("user/savepersonalinfo/", this::savePersonalInfo);
        backend.on("user/createfamilymember/", this::createMember);
        backend.on("user/updatefamilymemberinfo/", this::updateMember);
    }

    private static void copy(Backend.Request r, JSONObject to, String[] fields) throws JSONException {
        for (String field : fields)
            if (r.fields.containsKey(field))
                to.put(field, r.get(field));
    }

    private JSONObject upload(Backend.Request r) throws JSONException {
        if (backend.byToken(r.get("token")) == null)
            return Backend.reply(2004);
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0)
            return Backend.reply(1009);
        String name;
        synchronized (this) {
            name = "IMG_" + (nextPicture++) + ".jpg";
        }
        String url = backend.putPhoto(name, file);
        if ("bg".equals(r.get("type")))
            backend.byToken(r.get("token")).put("bg_url", url);
        else if ("head".equals(r.get("type")))
            backend.byToken(r.get("token")).put("head_url", url);
        return Backend.reply(0).put("url", url).put("type", r.get("type"));
    }

    private JSONObject savePersonalInfo(Backend.Request r) throws JSONException {
        JSONObject user = backend.byToken(r.get("token"));
        if (user == null)
            return Backend.reply(2004);
        copy(r, user, PROFILE_FIELDS);
        if (r.fields.containsKey("head_url"))
            user.put("head_url", r.get("head_url"));
        return Backend.reply(0);
    }

    private JSONObject createMember(Backend.Request r) throws JSONException {
        JSONObject main = backend.byToken(r.get("token"));
        if (main == null)
            return Backend.reply(2004);
        JSONObject member = backend.newUser();
        member.put("mainid", main.getString("userid"));
        copy(r, member, MEMBER_FIELDS);
        return Backend.reply(0).put("memberid", member.getString("memberid"));
    }

    private JSONObject updateMember(Backend.Request r) throws JSONException {
        JSONObject main = backend.byToken(r.get("token"));
        if (main == null)
            return Backend.reply(2004);
        JSONObject member = backend.users.get(r.get("memberid"));
        if (member == null || !main.getString("userid").equals(member.optString("mainid")))
            return Backend.reply(1009);
        copy(r, member, MEMBER_FIELDS);
        return Backend.reply(0);
    }
}
