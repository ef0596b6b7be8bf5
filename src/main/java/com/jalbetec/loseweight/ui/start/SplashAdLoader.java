package com.jalbetec.loseweight.ui.start;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.loopj.android.http.RequestParams;
import com.selrelio.android.device.EncryptUtils;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.http.RequestCallback;
import com.selrelio.android.http.RequestManager;

import org.json.JSONObject;

import java.io.File;

/**
 * The splash screen's ad picture: the one last fetched from ad/startappad/ (kept in the settings,
 * its picture in the app's files), and update, which asks for the current one and downloads its
 * picture for the next start.
 */
public class SplashAdLoader {
    private static final String KEY = "splashAd";
    private final Context context;

    /** An ad picture: its id, address and the page it links to. */
    public static class SplashPhoto {
        private String id;
        private String url;
        private String link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public File getCacheFile(Context context) {
            return new File(new File(context.getFilesDir(), "splash"), EncryptUtils.md5(String.valueOf(url)));
        }
    }

    public SplashAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The ad fetched last time, or null. */
    public SplashPhoto getPhoto() {
        String json = SettingManager.getInstance(context).getSetting(KEY, "");
        return json.length() == 0 ? null : JSON.parseObject(json, SplashPhoto.class);
    }

    public void update() {
        RequestParams params = new RequestParams();
        params.put("appid", MApp.the().getAppId());
        params.put("deviceid", MApp.the().getDeviceUniqueId());
        RequestManager requestManager = new RequestManager(context, null);
        requestManager.initSetting();
        requestManager.setDataCallBack(new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, String tag, Object userTag) {
                JSONObject data = response.optJSONObject("data");
                if (response.optInt("code", -1) != 0 || data == null || ObjectUtils.isEmpty(data.optString("url")))
                    return;
                SplashPhoto photo = JSON.parseObject(data.toString(), SplashPhoto.class);
                SettingManager.getInstance(context).setSetting(KEY, data.toString());
                download(photo);
            }

            @Override
            public void onFailure(String message, JSONObject response) {
            }
        });
        requestManager.loadData(ApiConstants.getAbsoluteUrl(ApiConstants.startAppAd), params,
                ApiConstants.startAppAd, -1, null, RequestManager.RequestMethod.Post, true);
    }

    private void download(final SplashPhoto photo) {
        final File file = photo.getCacheFile(context);
        if (file.exists())
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.download(photo.getUrl(), file);
            }
        }).start();
    }
}
