/*
 * Part of the backend stand-in (see Backend): what the settings screens send and ask. A user's push
 * choice (user/uploadsetting/, data {"need_push":0|1}) and bound scale (device/devicebinding/,
 * serial_number) are kept on the account; app/getlatestversion/ describes the newest version
 * published, whose package is served with the pictures.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
    private final Backend backend;
    private JSONObject latest;

    Settings(Backend backend) {
        this.backend = backend;
        backend.on("user/uploadsetting/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            if (user == null)
                return Backend.reply(2004);
            user.put("need_push", new JSONObject(r.get("data")).getInt("need_push"));
            return Backend.reply(0);
        });
        backend.on("device/devicebinding/", r -> {
            JSONObject user = backend.byToken(r.get("token"));
            if (user == null)
                return Backend.reply(2004);
            if (r.get("serial_number").isEmpty())
                return Backend.reply(1009);
            user.put("serial_number", r.get("serial_number"));
            return Backend.reply(0);
        });
        backend.on("app/getlatestversion/", r -> {
            synchronized (this) {
                return latest == null ? Backend.reply(1009) : Backend.reply(latest);
            }
        });
    }

    /** Publishes a version of the app: its number, what is new, its update type and its package. */
    public synchronized void publish(int versionCode, String versionName, String description, int updateType,
                                     byte[] apk) throws JSONException {
        latest = new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                .put("description", description).put("updateType", updateType)
                .put("url", "http://" + backend.putPhoto("loseweight_" + versionCode + ".apk", apk));
    }
}
