/*
 * Collects app-level helpers behind a shared instance that is created on first use. Builder
 * methods fill RequestParams with the user token from MApp.getMe() and the app and device ids from
 * MApp.the(). Sender methods pass those params to BaseManager post methods for ApiConstants
 * endpoints. It also launches camera, gallery and crop activities with fixed request codes 1, 2
 * and 3, which the caller's onActivityResult must match. It also posts a status-bar notification
 * and reads or applies the UI language.
 */
package com.jalbetec.loseweight.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.HomeArticle;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.SettingManager;

import java.io.File;
import java.util.Locale;

public class AppApiManager extends BaseManager {
    /**
     * Set on the first call to the() and reused after that; the public constructor can still make
     * separate instances that bypass it.
     */
    private static AppApiManager instance;

    public AppApiManager() {
    }

    public static AppApiManager the() {
        if (instance == null) {
            instance = new AppApiManager();
        }
        return instance;
    }

    /**
     * key is sent as serial_number, together with the current token, app id and device id that
     * getBindDeviceRp gathers.
     */
    public void bindDevice(RequestManager requestManager, final String key) {
        RequestParams requestParams = getBindDeviceRp(MApp.getMe().getToken(), key);
        postApiRequest(requestManager, ApiConstants.deviceBinding, requestParams);
    }

    public void camera(Activity activity, File out) {
        // Returns without launching when either argument is null or FileUtils.checkSDcard() fails,
        // so in those cases the caller gets no activity result at all.
        if (activity == null || out == null || !FileUtils.checkSDcard()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo into the file named by out rather than into the result
        // Intent, so the caller reads out when request code 1 comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // request code 1: camera result
        activity.startActivityForResult(intent, 1);
    }

    public void gallery(Activity activity) {
        // A null activity is ignored silently; otherwise the picker is limited to image MIME
        // types.
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // request code 2: gallery result
            activity.startActivityForResult(intent, 2);
        }
    }

    public RequestParams getBindDeviceRp(final String token, final String key) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        requestParams.put("serial_number", key);
        requestParams.put("appid", MApp.the().getAppId());
        requestParams.put("deviceid", MApp.the().getDeviceUniqueId());
        return requestParams;
    }

    public void getHomeArticle(RequestManager requestManager) {
        RequestParams requestParams = getHomeArticleRp(MApp.getMe().getToken());
        // ApiAction.article serves both as the path resolved by getFoodAbsoluteUrl and as the
        // request tag, so the response handler can tell this reply apart; getHomeArticles then
        // parses its body.
        postRequestWithTag(requestManager, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.article), ApiConstants.ApiAction.article, requestParams);
    }

    public RequestParams getHomeArticleRp(final String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        return requestParams;
    }

    public HomeArticle getHomeArticles(String json) {
        // fastjson maps the JSON object onto HomeArticle, and the anonymous TypeReference subclass
        // carries the target type.
        return JSON.parseObject(json, new TypeReference<HomeArticle>() {
        });
    }

    public void getLatestVersion(RequestManager requestManager) {
        RequestParams requestParams = getLatestVersionRp();
        postApiRequest(requestManager, ApiConstants.latestVersion, requestParams);
    }

    /**
     * Unlike the token-based builders, this one sends no user token, only the fixed platform
     * "android" with the app and device ids.
     */
    public RequestParams getLatestVersionRp() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", "android");
        requestParams.put("appid", MApp.the().getAppId());
        requestParams.put("deviceid", MApp.the().getDeviceUniqueId());
        return requestParams;
    }

    /**
     * city is already a "lat,lng" string built by searchCity; pois 0 and coordtype wgs84ll set
     * this lookup apart from LbsManager.getNearPoisRp, which sends 1 and bd09ll.
     */
    public RequestParams getSearchCityRp(final String city) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pois", 0);
        requestParams.put("coordtype", "wgs84ll");
        requestParams.put("location", city);
        return requestParams;
    }

    public RequestParams getupdateArticlePraiseRp(final String token, final String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        requestParams.put("id", id);
        return requestParams;
    }

    /**
     * Requests a square 1:1 PNG from the system crop activity, sized by PostManager's post picture
     * width and height and written to miniOut. Because return-data is false, the bitmap is not
     * placed in the result Intent, so the caller reads miniOut on request code 3.
     */
    public void goSysCropImage(Activity activity, final Uri uri, final Uri miniOut) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PostManager.the().getPostPicWidth(activity));
        intent.putExtra("outputY", PostManager.the().getPostPicHeight(activity));
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, miniOut);
        // request code 3: crop result
        activity.startActivityForResult(intent, 3);
    }

    public boolean isChinese(Context context) {
        // Reads the saved "language" setting and falls back to CommonUtils.getDefaultLanguage;
        // only the exact codes "zh" and "zh-rTW" count as Chinese, so for example "ja" returns
        // false.
        String language = SettingManager.getInstance(context).getSetting("language", CommonUtils.getDefaultLanguage(context));
        return "zh".equals(language) || "zh-rTW".equals(language);
    }

    @SuppressWarnings("deprecation")
    public void notification(Context context, final String tickerText, final String title, final String content, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With request code 0 and flags 0, a later call whose Intent is equal by filterEquals gets
        // back the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(tickerText).setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setNumber(1).getNotification();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Because the id is fixed at 1, each call replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(1, notification);
    }

    public void searchCity(RequestManager requestManager, final double lat, final double ltd) {
        // Latitude and longitude are joined with a comma: 31.23 and 121.47 become the location
        // "31.23,121.47".
        RequestParams requestParams = getSearchCityRp(lat + "," + ltd);
        postRequest(requestManager, ApiConstants.geocodeUrl, requestParams);
    }

    public void switchLanguage(Context context, final String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // language must not be null, or equals throws. Codes are matched exactly, and any unlisted
        // code such as "it" falls back to English.
        if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.equals("zh")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("ja")) {
            configuration.locale = Locale.JAPANESE;
        } else if (language.equals("ko")) {
            configuration.locale = Locale.KOREA;
        } else if (language.equals("ru")) {
            configuration.locale = new Locale("ru", "RU");
        } else if (language.equals("de")) {
            configuration.locale = Locale.GERMANY;
        } else if (language.equals("fr")) {
            configuration.locale = Locale.FRANCE;
        } else if (language.equals("es")) {
            configuration.locale = new Locale("es", "ES");
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        // Strings loaded from these Resources after this call use the chosen locale.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public void updateArticlePraise(RequestManager requestManager, String id) {
        // Sends the article id with the current token; as in getHomeArticle, the ApiAction value
        // is both the endpoint path and the request tag.
        RequestParams requestParams = getupdateArticlePraiseRp(MApp.getMe().getToken(), id);
        postRequestWithTag(requestManager, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.updatePraise), ApiConstants.ApiAction.updatePraise, requestParams);
    }
}
