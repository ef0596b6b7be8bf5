/*
 * Fetches messages and notices one page at a time through caller-supplied callbacks, and keeps a
 * local copy of messages in one text file under MApp's message directory. Each request carries the
 * token, app id and device id. Paging is driven by the largest id the caller already holds, with a
 * fixed page size of 10.
 */
package com.jalbetec.loseweight.manager;

import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.http.RequestCallback;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.FileUtils;

public class MessageManager extends BaseManager {
    private static MessageManager instance;
    /**
     * Appended directly to getMsgDir() with no separator added, so the full path depends on how
     * that directory string ends.
     */
    private final String msgFileName = "msg.txt";

    public MessageManager() {
    }

    public static MessageManager the() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public String getLocalMsgs() {
        // If the read throws, the exception is swallowed and the method returns "[]", an empty
        // JSON array, which also covers the case where nothing has been saved yet.
        String msgs = "[]";
        try {
            msgs = FileUtils.readFile(MApp.the().getMsgDir() + msgFileName);
        } catch (Exception e) {
        }
        return msgs;
    }

    public void getMsgs(RequestManager requestManager, final String max_msgid, final int passport, RequestCallback callback) {
        // The page size is fixed at 10, and the caller's callback handles the response.
        RequestParams requestParams = getMsgsRp(MApp.getMe().getToken(), max_msgid, passport, 10);
        postRequestWithCallback(requestManager, ApiConstants.messages, requestParams, callback);
    }

    public RequestParams getMsgsRp(final String token, final String max_msgid, final int passport, final int limit) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        // max_msgid must be a decimal integer string; parseInt throws NumberFormatException on
        // null, empty or non-numeric input before any request is built.
        requestParams.put("max_msgid", Integer.parseInt(max_msgid));
        // The single type id is wrapped as a one-element list, so passport 3 sends "[3]".
        requestParams.put("typelist", "[" + passport + "]");
        requestParams.put("limit", limit);
        requestParams.put("appid", MApp.the().getAppId());
        requestParams.put("deviceid", MApp.the().getDeviceUniqueId());
        return requestParams;
    }

    public void getNotices(RequestManager requestManager, final String max_noticeid, RequestCallback callback) {
        RequestParams requestParams = ggetNoticesRp(MApp.getMe().getToken(), max_noticeid, 10);
        postRequestWithCallback(requestManager, ApiConstants.notices, requestParams, callback);
    }

    public RequestParams ggetNoticesRp(final String token, final String max_noticeid, final int limit) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        // Same rule as max_msgid: a null, empty or non-numeric max_noticeid throws before the
        // request is sent.
        requestParams.put("max_noticeid", Integer.parseInt(max_noticeid));
        requestParams.put("limit", limit);
        requestParams.put("appid", MApp.the().getAppId());
        requestParams.put("deviceid", MApp.the().getDeviceUniqueId());
        return requestParams;
    }

    public void saveMsg2Local(String msgs, boolean append) {
        // With append true, msgs is added after the existing contents; with false, the file is
        // replaced.
        FileUtils.writeString2File(MApp.the().getMsgDir() + msgFileName, msgs, append);
    }
}
