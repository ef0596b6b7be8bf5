/*
 * Shared base for the API managers: it builds RequestParams, posts them through a RequestManager,
 * turns JSON responses into model objects with fastjson and starts DataSyncService. The post
 * helpers differ only in the request tag and in whether a callback is installed. The "api"
 * variants turn an action name into an absolute URL through ApiConstants and use the bare action
 * name as the tag. Picture uploads build form params holding token, type, a file stream, appid and
 * deviceid, then post them to the upload action. Subclasses supply their DAO by overriding getDao.
 */
package com.jalbetec.loseweight.manager;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.MBaseModel;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.service.DataSyncService;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.http.RequestCallback;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.util.StreamUtils;

import de.greenrobot.dao.AbstractDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class BaseManager {

    protected void postRequest(RequestManager rm, String url, RequestParams rp) {
        // The URL doubles as the tag. The last argument is false here, while
        // postRequestWithTagAndCallback, the one helper that installs a callback, passes true.
        rm.loadData(url, rp, url, -1, null, RequestManager.RequestMethod.Post, false);
    }

    protected void postRequestWithTag(RequestManager rm, String url, String tag, RequestParams rp) {
        rm.loadData(url, rp, tag, -1, null, RequestManager.RequestMethod.Post, false);
    }

    protected void postRequestWithCallback(RequestManager rm, String apiAction, RequestParams rp, RequestCallback loadDataCallback) {
        // Only the URL is made absolute. The tag stays the plain action name, so a response can be
        // matched by action.
        postRequestWithTagAndCallback(rm, ApiConstants.getAbsoluteUrl(apiAction), apiAction, rp, loadDataCallback);
    }

    protected void postRequestWithTagAndCallback(RequestManager rm, String url, String tag, RequestParams rp, RequestCallback loadDataCallback) {
        // The callback is set on the RequestManager before loadData, so it is already in place
        // when the request starts.
        rm.setDataCallBack(loadDataCallback);
        rm.loadData(url, rp, tag, -1, null, RequestManager.RequestMethod.Post, true);
    }

    protected void postApiRequest(RequestManager rm, String apiAction, RequestParams rp) {
        postRequestWithTag(rm, ApiConstants.getAbsoluteUrl(apiAction), apiAction, rp);
    }

    public <T extends MBaseModel> void deleteLocalData(Class<T> clazz) {

    }

    public <T extends MBaseModel> void deleteLocalDataByCtime(T t) {

    }

    public <T extends MBaseModel> void deleteLocalDataByCtime(Class<T> clazz, String ctime) {

    }

    public AbstractDao getDao() {
        return null;
    }

    public <T> T getModel(Class<T> clazz, String json) {
        return JSON.parseObject(json, clazz);
    }

    public <T> List<T> getModels(Class<T> clazz, String json) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * The stream is opened on the file at path. If the file is missing, the exception is only
     * printed and the params come back with token and type alone, because the puts after the file
     * step are skipped.
     */
    public RequestParams getUploadPicRp(String token, String type, String path) {
        RequestParams rp = new RequestParams();
        try {
            rp.put("token", token);
            rp.put("type", type);
            rp.put("file", new FileInputStream(new File(path)));
            rp.put("appid", MApp.the().getAppId());
            rp.put("deviceid", MApp.the().getDeviceUniqueId());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return rp;
    }

    public RequestParams getUploadPicRp(String token, String type, byte[] data) {
        RequestParams rp = new RequestParams();
        rp.put("token", token);
        rp.put("type", type);
        try {
            rp.put("file", StreamUtils.bytes2InputStream(data));
        } catch (Exception e) {

        }
        // These puts sit outside the try, so a failed byte conversion drops only the file field,
        // unlike the path variant.
        rp.put("appid", MApp.the().getAppId());
        rp.put("deviceid", MApp.the().getDeviceUniqueId());
        return rp;
    }

    public void startSyncData(Context ctx) {
        ctx.startService(new Intent(ctx, DataSyncService.class));
    }

    public <T extends Record> void updateByTime(T t) {

    }

    public <T extends Record> void updateDownload(T t) {
        if (ObjectUtils.isEmpty(t)) {

        }
    }

    /**
     * Empty records are skipped; others go through insertOrReplace on the DAO that a subclass such
     * as DietManager returns from getDao.
     */
    public <T extends Record> void updateUpload(T t) {
        if (!ObjectUtils.isEmpty(t)) {
            getDao().insertOrReplace(t);
        }
    }

    public <T extends Record> void updateUploadList(List<T> list) {
        if (!ObjectUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    public void uploadPic(RequestManager rm, String path, String type) {
        // The token comes from the current user in MApp. The post goes to the upload action with
        // no callback, so the tag is the only way to pick out its response.
        RequestParams rp = getUploadPicRp(MApp.getMe().getToken(),
                type, path);
        postApiRequest(rm, ApiConstants.upload, rp);
    }

    public void uploadPic(RequestManager rm, byte[] data, String type) {
        RequestParams rp = getUploadPicRp(MApp.getMe().getToken(),
                type, data);
        postApiRequest(rm, ApiConstants.upload, rp);
    }
}
