/*
 * Moves diet records between the server API and the local greenDAO store in db.DietManager. Server
 * JSON is parsed into Diet objects, and fillDietDates derives the display date and time from ctime
 * and the upload state from postid. insertAll stamps user ids and the first photo URL on each
 * record before a bulk store. Requests carry token, appid and deviceid. the() must run before any
 * method that touches localDataStore, because that field is assigned only there.
 */
package com.jalbetec.loseweight.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.DietDao;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.MBaseModel;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.ObjectUtils;

import de.greenrobot.dao.AbstractDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DietManager extends BaseManager {

    private static DietManager instance;
    /**
     * Static, and set only when the() creates the instance, so a DietManager built any other way
     * sees it as null.
     */
    private static com.jalbetec.loseweight.db.DietManager localDataStore;

    /**
     * Empty diets are left alone. A null or non-numeric ctime throws out of this method, because
     * nothing here catches it.
     */
    private void fillDietDates(Diet diet) {
        if (!ObjectUtils.isEmpty(diet)) {
            SimpleDateFormat sfdate = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat sftime = new SimpleDateFormat("HH:mm");
            String dateStr = diet.getCtime();
            // a ctime of up to 10 digits is in seconds and is turned into milliseconds
            if (dateStr.length() <= 10) {
                // For example, "1500000000" becomes "1500000000000". A 13-digit millisecond value
                // skips this step.
                dateStr = "" + Long.parseLong(dateStr) * 1000L;
            }
            Date d = new Date(Long.parseLong(dateStr));
            diet.setDate(sfdate.format(d));
            diet.setTime(sftime.format(d));
            // A record with no server postid is marked to upload; one with a postid counts as
            // uploaded.
            if (ObjectUtils.isEmpty(diet.getPostid())) {
                diet.setState(Record.STATE_TO_UPLOAD);
            } else {
                diet.setState(Record.STATE_UPLOADED);
            }
        }
    }

    private void fillDietListDates(List<Diet> diets) {
        if (!ObjectUtils.isEmpty(diets)) {
            for (int i = 0; i < diets.size(); i++) {
                fillDietDates(diets.get(i));
            }
        }
    }

    public static DietManager the() {
        if (instance == null) {
            instance = new DietManager();
            localDataStore = com.jalbetec.loseweight.db.DietManager.the();
        }
        return instance;
    }

    public void addDiet(RequestManager rm, int publish, int type, String title, Photo photo, Lbs lbs) {
        RequestParams rp = getAddDietRp(MApp.getMe().getToken(), publish, type, title, photo, lbs);
        postApiRequest(rm, ApiConstants.addDiet, rp);
    }

    public void addDiet(RequestManager rm, Diet diet) {
        // Only the URL is copied into the photo, so height and width go out unset, and publish is
        // always 0. A null diet sends nothing.
        if (diet != null) {
            Photo photo = new Photo();
            photo.setUrl(diet.getUrl());
            Lbs lbs = diet.getLbs();
            RequestParams rp = getAddDietRp(MApp.getMe().getToken(), 0, diet.getType(), diet.getTitle(), photo, lbs);
            postApiRequest(rm, ApiConstants.addDiet, rp);
        }
    }

    public Diet createDiet(String ctime, String title, int type) {
        Diet diet = new Diet();
        SimpleDateFormat sfdate = new SimpleDateFormat("yyyy年MM月dd日");
        // Here ctime must already be in milliseconds; there is no seconds check as in
        // fillDietDates.
        Date d = new Date(Long.parseLong(ctime));
        diet.setDate(sfdate.format(d));
        SimpleDateFormat sftime = new SimpleDateFormat("HH:mm");
        diet.setTime(sftime.format(d));
        diet.setCtime(ctime);
        diet.setTitle(title);
        diet.setType(type);
        diet.setState(Record.STATE_TO_UPLOAD);
        return diet;
    }

    public void delDiet(RequestManager rm, String dietId) {
        RequestParams rp = getDelDietRp(MApp.getMe().getToken(), dietId);
        postApiRequest(rm, ApiConstants.deleteDiet, rp);
    }

    @Override
    public <T extends MBaseModel> void deleteLocalData(Class<T> clazz) {
        // Clears every local diet, whatever class is passed.
        localDataStore.getDao().deleteAll();
    }

    public void deleteLocalDiet(Diet diet) {
        if (diet != null) {
            localDataStore.delete(diet);
        }
    }

    public RequestParams getAddDietRp(String token, int publish, int type, String title, Photo photo, Lbs lbs) {
        RequestParams rp = new RequestParams();
        rp.put("token", token);
        rp.put("publish", publish);
        rp.put("type", type);
        rp.put("title", title);
        // The filter limits the photo JSON to url, height and width, and the brackets make the
        // photo field a one-element JSON array. The lbs JSON is limited to addr, longitude and
        // latitude.
        String photoStr = JSON.toJSONString(photo, new SimplePropertyPreFilter(Photo.class, "url", "height", "width"));
        rp.put("photo", "[" + photoStr + "]");
        String lbsStr = JSON.toJSONString(lbs, new SimplePropertyPreFilter(Lbs.class, "addr", "longitude", "latitude"));
        rp.put("lbs", lbsStr);
        rp.put("appid", MApp.the().getAppId());
        rp.put("deviceid", MApp.the().getDeviceUniqueId());
        return rp;
    }

    @Override
    public AbstractDao getDao() {
        return localDataStore.getDao();
    }

    public RequestParams getDelDietRp(String token, String postId) {
        RequestParams rp = new RequestParams();
        try {
            rp.put("token", token);
            // A non-numeric postId throws here. The catch then returns params holding only the
            // token, without appid and deviceid.
            rp.put("postid", Integer.parseInt(postId));
            rp.put("appid", MApp.the().getAppId());
            rp.put("deviceid", MApp.the().getDeviceUniqueId());
        } catch (Exception e) {
        }
        return rp;
    }

    /**
     * When maxPostId is not numeric, max_postid is left out and the other fields are still sent.
     */
    public RequestParams getDietRp(String token, String maxPostId, int limit) {
        RequestParams rp = new RequestParams();
        try {
            rp.put("token", token);
            rp.put("limit", limit);
            rp.put("appid", MApp.the().getAppId());
            rp.put("deviceid", MApp.the().getDeviceUniqueId());
            rp.put("max_postid", Integer.parseInt(maxPostId));
        } catch (Exception e) {
        }
        return rp;
    }

    public String getDietTypeString(Context ctx, int type) {
        String result = "";
        // 0 to 3 map to breakfast, lunch, dinner and supper. Any other type yields an empty
        // string.
        switch (type) {
            case 0:
                result = ctx.getString(R.string.breakfast);
                break;

            case 1:
                result = ctx.getString(R.string.lunch);
                break;

            case 2:
                result = ctx.getString(R.string.dinner);
                break;

            case 3:
                result = ctx.getString(R.string.supper);
                break;
        }
        return result;
    }

    public List<Diet> getDiets(String json) {
        // Parsing and then date filling mean every returned diet has date, time and state set.
        List<Diet> diets = getModels(Diet.class, json);
        fillDietListDates(diets);
        return diets;
    }

    public void getDiets(RequestManager rm, String maxPostId) {
        // Pages of 15 start below maxPostId. If it is not numeric, the first page is requested.
        RequestParams rp = getDietRp(MApp.getMe().getToken(), maxPostId, 15);
        postApiRequest(rm, ApiConstants.userDiet, rp);
    }

    public List<Diet> getLocalData(String memberId, String ctime) {
        // Keyset paging: at most 15 stored diets with ctime below the given one, newest first. It
        // matches the page size of the server request.
        return getDao().queryBuilder().where(DietDao.Properties.Userid.eq(memberId),
                DietDao.Properties.Ctime.lt(ctime)).orderDesc(DietDao.Properties.Ctime).limit(15).build().list();
    }

    public Diet getNearestDiet(String memberId) {
        Diet diet = null;
        if (!CommonUtils.isEmpty(memberId)) {
            // limit(1) on a descending ctime order returns the newest diet, or null when memberId
            // is empty or nothing is stored.
            List<Diet> diets = localDataStore.getDao().queryBuilder().
                    where(DietDao.Properties.Memberid.eq(memberId)).orderDesc(DietDao.Properties.Ctime).limit(1).build()
                    .list();
            if (!ObjectUtils.isEmpty(diets)) {
                diet = diets.get(0);
            }
        }
        return diet;
    }

    public boolean hasData(String memberId) {
        boolean result = false;
        if (!CommonUtils.isEmpty(memberId)) {
            List<Diet> diets = getDao().queryBuilder().where(DietDao.Properties.Memberid.eq(memberId)).limit(1).list();
            if (!CommonUtils.isEmpty(diets)) {
                result = true;
            }
        }
        return result;
    }

    public int insert(Diet diet, User user) {
        diet.setMemberid(user.getMemberid());
        diet.setUserid(user.getUserid());
        // The user ids are set before the write so the stored row is tied to that user. The row id
        // from insertOrReplace is cast to int.
        return (int) getDao().insertOrReplace(diet);
    }

    public <T> void insertAll(List<T> list, User user) {
        if (!ObjectUtils.isEmpty(list) && user != null) {
            for (int i = 0; i < list.size(); i++) {
                // Elements are cast to Diet, so a list of any other type fails here. url is taken
                // from the first photo when photos exist.
                if (!ObjectUtils.isEmpty(((Diet) list.get(i)).getPhoto())) {
                    ((Diet) list.get(i)).setUrl(((Diet) list.get(i)).getPhoto().get(0).getUrl());
                }
                ((Diet) list.get(i)).setMemberid(user.getMemberid());
                ((Diet) list.get(i)).setUserid(user.getUserid());
            }
            // Nothing is stored when the list is empty or the user is null.
            localDataStore.insertAll((List) list);
        }
    }
}
