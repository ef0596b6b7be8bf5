/*
 * Holds the server endpoint table and the shared handling of server error codes. Each endpoint is
 * a relative path; callers join it to a base address through getAbsoluteUrl, getFoodAbsoluteUrl or
 * getUploadAbsoluteUrl, which read the base field each time they are called. showErrorToast turns
 * a numeric error code from a response into a localized toast. For code 2004 it also opens the
 * login screen, stores the invalid-session flag and posts a bus event.
 */
package com.jalbetec.loseweight.util;

import android.content.Context;
import android.content.Intent;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.login.LoginActivity_;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * Every member is static and mutable, not final. Reassigning a base field changes every later
 * getXxxAbsoluteUrl result, but not values already joined when the class loaded, such as
 * latestVersionUrl.
 */
public class ApiConstants {
    // 百度地图站点配置参数
    public static String geocodeUrl = "http://api.map.baidu.com/geocoder/v2/?output=json&ak=YOUR_BAIDU_AK";
    /**
     * Ends in a slash, so the relative paths below, which have no leading slash, join with exactly
     * one separator: apiBaseUrl plus userLogin gives the base followed by user/login/.
     */
    public static String apiBaseUrl = "http://api.weightapp.example/";
    public static String photoBaseUrl = "photo.weightapp.example/";
    /**
     * Has no trailing slash; it pairs with the ApiAction paths, which begin with one.
     */
    public static String foodBaseUrl = "http://www.weightapp.example";
    public static String uploadBaseUrl = "http://upload.weightapp.example/";
    public static String webBaseUrl = "http://www.weightapp.example/";
    public static String latestVersion = "app/getlatestversion/";
    /**
     * Computed once at class initialization, so it must stay declared after apiBaseUrl because
     * static initializers run top to bottom.
     */
    public static String latestVersionUrl = apiBaseUrl + latestVersion;
    public static String agreementUrl = "misc/agreement.html";
    /**
     * These paths carry no base and are not complete addresses on their own; each needs one of the
     * getXxxAbsoluteUrl helpers.
     */
    public static String userExists = "user/exists/";
    public static String userRegister = "user/register/";
    public static String userLogin = "user/login/";
    public static String userLogout = "user/logout/";
    public static String captcha = "verify/getcaptcha/";
    public static String thirdLogin = "user/thirdlogin/";
    public static String savePersonalInfo = "user/savepersonalinfo/";
    public static String fetchPersonalInfo = "user/getpersonalinfo/";
    public static String homepage = "user/homepage/";
    public static String securityQuestion = "user/getquestion/";
    public static String setSecurity = "user/setsecurity/";
    public static String getSecurity = "user/getsecurity/";
    public static String verifySecurity = "user/verifysecurity/";
    public static String changePassword = "user/changepassword/";
    public static String uploadSetting = "user/uploadsetting/";
    public static String getSetting = "user/getsetting/";
    public static String randomUser = "user/getrandomuser/";
    public static String weightRank = "user/getweightrank/";
    public static String setDeviceId = "user/setdeviceid/";
    public static String uploadWeight = "user/uploadweight/";
    public static String syncWeight = "user/syncweight/";
    public static String fansList = "social/fanslist/";
    public static String attentionList = "social/attentionlist/";
    public static String attention = "social/attention/";
    public static String upload = "upload/upload/";
    public static String startAppAd = "ad/startappad/";
    public static String channelBannerAd = "ad/channelbannerad/";
    public static String channelList = "publish/getchannel/";
    public static String channelPosts = "publish/getchannelpost/";
    public static String addPost = "publish/addpost/";
    public static String deletePost = "publish/delpost/";
    public static String likeAction = "publish/likeaction/";
    public static String saveAction = "publish/saveaction/";
    public static String addComment = "publish/addcomment/";
    public static String deleteComment = "publish/delcomment/";
    public static String userPosts = "publish/getuserpost/";
    public static String channelAction = "publish/channelaction/";
    public static String attentionPosts = "publish/getattentionpost/";
    public static String likeList = "publish/likelist/";
    public static String elitePosts = "publish/getelitepost/";
    public static String hotPosts = "publish/gethotpost/";
    public static String reportPost = "report/post/";
    public static String savedPosts = "publish/getsavepost/";
    public static String moreComments = "publish/getmorecomment/";
    public static String post = "publish/getpost/";
    public static String deviceBinding = "device/devicebinding/";
    public static String addDiet = "publish/adddiet/";
    public static String deleteDiet = "publish/deldiet/";
    public static String userDiet = "publish/getuserdiet/";
    public static String uploadSport = "sport/uploadsport/";
    public static String syncSport = "sport/syncsport/";
    public static String pointData = "sport/getpointdata/";
    public static String summary = "sport/getsummary/";
    public static String deleteSport = "sport/delsport/";
    public static String messages = "message/getmessage/";
    public static String notices = "message/getnotice/";
    public static String createFamilyMember = "user/createfamilymember/";
    public static String deleteFamilyMember = "user/deletefamilymember/";
    public static String familyMemberInfo = "user/getfamilymemberinfo/";
    public static String updateFamilyMemberInfo = "user/updatefamilymemberinfo/";
    public static String uploadFamilyHealthInfo = "user/uploadfamilyhealthinfo/";
    public static String syncFamilyHealthInfo = "user/syncfamilyhealthinfo/";

    /**
     * Plain concatenation with no checks: a null relativeUrl yields the base followed by the text
     * null, and a path with a leading slash produces a double slash.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return apiBaseUrl + relativeUrl;
    }

    /**
     * Used with ApiAction paths: ApiAction.menu gives foodBaseUrl followed by /food_api/get_menu.
     */
    public static String getFoodAbsoluteUrl(String relativeUrl) {
        return foodBaseUrl + relativeUrl;
    }

    public static String getUploadAbsoluteUrl(String relativeUrl) {
        return uploadBaseUrl + relativeUrl;
    }

    /**
     * Codes not listed, including any success code, reach default and do nothing. Every listed
     * code shows a toast with context, so context must be non-null whenever a listed code can
     * arrive.
     */
    public static void showErrorToast(Context context, int errcode) {
        // The cases are in no numeric order. Each code appears once, so reordering them does not
        // change which branch runs.
        switch (errcode) {
            case 1006:
                ToastUtil.show(context, R.string.user_not_exists);
                break;
            case 1005:
                ToastUtil.show(context, R.string.user_exists);
                break;
            case 2001:
                ToastUtil.show(context, R.string.captcha_expire);
                break;
            case 2002:
                ToastUtil.show(context, R.string.captcha_wrong);
                break;
            case 2003:
                ToastUtil.show(context, R.string.pwd_wrong);
                break;
            case 3001:
                ToastUtil.show(context, R.string.create_user_failed);
                break;
            case 2004:
                // invalid token: send the user back to login and broadcast it
                ToastUtil.show(context, R.string.invalid_token_error);
                // Starts LoginActivity_ with an explicit intent; the current screen is left as it
                // is here.
                context.startActivity(new Intent(context, LoginActivity_.class));
                // Persists the flag under the key tokenInvalid, so code that checks this setting
                // later can see the session ended after the toast is gone.
                SettingManager.getInstance(context).setSetting("tokenInvalid", true);
                // Posted on the default EventBus only after the flag is stored, so a subscriber
                // handling event 4117 already sees tokenInvalid as true when it reads the setting.
                EventBus.getDefault().post(new BusEvent(4117));
                break;
            case 2007:
                ToastUtil.show(context, R.string.security_verify_failed);
                break;
            case 2008:
                ToastUtil.show(context, R.string.security_code_expire);
                break;
            case 1009:
                ToastUtil.show(context, R.string.data_not_exists);
                break;
            case 1011:
                ToastUtil.show(context, R.string.serial_number_not_exist);
                break;
            case 1012:
                ToastUtil.show(context, R.string.serial_number_invalid);
                break;
            // Unknown codes are ignored silently, with no toast and no logging.
            default:
                break;
        }
    }

    /**
     * Food service paths. Unlike the outer fields they start with a slash, which fits
     * getFoodAbsoluteUrl and foodBaseUrl.
     */
    public static class ApiAction {
        public static String article = "/food_api/get_article";
        public static String updatePraise = "/food_api/update_praise";
        /**
         * search and oneMenu end with a slash, unlike the other actions here, so text appended
         * after them forms a new path segment.
         */
        public static String search = "/food_api/search/";
        public static String menu = "/food_api/get_menu";
        public static String menuByTid = "/food_api/get_menu_by_tid";
        public static String oneMenu = "/food_api/get_one_menu/";
    }
}
