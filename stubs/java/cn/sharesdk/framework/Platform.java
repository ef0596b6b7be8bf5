package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

/**
 * Plain stand-in for a ShareSDK platform (WeChat, Moments, QQ, QZone, Sina Weibo). Signing in
 * (showUser) gives this install one user id per platform, kept in its preferences; sharing keeps
 * the last parameters. Both report to the listener at once. Nothing leaves the machine.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final String[] NAMES = {"SinaWeibo", "QZone", "Wechat", "WechatMoments", "QQ"};
    private static final int[] SORT_IDS = {1, 2, 4, 5, 7};

    private final String name;
    private final int sortId;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    Platform(String name, int sortId) {
        this.name = name;
        this.sortId = sortId;
        db.setUserId(prefs().getString(name, null));
    }

    static int sortIdOf(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name))
                return SORT_IDS[i];
        return -1;
    }

    private SharedPreferences prefs() {
        return ShareSDK.context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
    }

    public String getName() {
        return name;
    }

    public int getSortId() {
        return sortId;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; in ShareSDK the flag turns off single sign-on through the platform's
     * app.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in: the platform's user id for this install, made on first use. */
    public void showUser(String account) {
        // No sign-in screen or server call is made, unlike ShareSDK; res carries only "id", and
        // onError and onCancel are never called.
        if (db.getUserId() == null) {
            db.setUserId(name.toLowerCase() + "_" + UUID.randomUUID().toString().substring(0, 8));
            prefs().edit().putString(name, db.getUserId()).apply();
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        if (listener != null)
            listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /**
     * Unlike ShareSDK, nothing is sent and params is not checked; onComplete always gets an empty
     * map.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        if (listener != null)
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** What is shared: text, title, links and a picture. */
    public static class ShareParams {
        public int shareType;
        public String title, titleUrl, text, imageUrl, imagePath, site, siteUrl, url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
