/*
 * Wraps the JPush lifecycle calls (init, pause and resume, stop and resume push) and swallows any
 * exception they throw. It also sends the device's push id to the backend through the setDeviceId
 * action, and it can register a broadcast receiver for a custom message action. init must come
 * before resumePush and stopPush, because those calls use the Application it stores. the() lazily
 * creates one shared instance.
 */
package com.jalbetec.loseweight.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.ObjectUtils;

public class JpushManager extends BaseManager{

    private static JpushManager instance;
    private Application application;
    private MessageReceiver messageReceiver;


    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the custom message action is handled; other intents are ignored.
            if ("com.jalbetec.loseweight.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String messge = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ObjectUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

    public static JpushManager the() {
        if (instance == null) {
            instance = new JpushManager();
        }
        return instance;
    }

    public RequestParams getSetPushDeviceIdRp(String token, String pushId) {
        RequestParams rp = new RequestParams();
        rp.put("token", token);
        rp.put("appid", MApp.the().getAppId());
        // Here deviceid carries the push id, not the device unique id that the other managers
        // send.
        rp.put("deviceid", pushId);
        return rp;
    }

    public void init(Application application) {
        this.application = application;
        try {
            // Debug mode is switched on before init on every start.
            JPushInterface.setDebugMode(true);
            JPushInterface.init(application);
        } catch (Exception e) {

        }
    }

    public void onPause(Context ctx) {
        try {
            JPushInterface.onPause(ctx);
        } catch (Exception e) {
        }
    }

    public void onResume(Context ctx) {
        try {
            JPushInterface.onResume(ctx);
        } catch (Exception e) {
        }
    }

    public void registerMessageReceiver(Context ctx) {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver ahead of lower-priority receivers for ordered
        // broadcasts.
        filter.setPriority(1000);
        filter.addAction("com.jalbetec.loseweight.MESSAGE_RECEIVED_ACTION");
        ctx.registerReceiver(messageReceiver, filter);
    }

    public void resumePush() {
        try {
            JPushInterface.resumePush(application);
        } catch (Exception e) {
        }
    }

    public void setPushRegisterId(RequestManager rm, String pushId) {
        // The push id is sent only when a current user exists, since the token comes from that
        // user.
        if (!CommonUtils.isEmpty(MApp.getMe())) {
            RequestParams rp = getSetPushDeviceIdRp(MApp.getMe().getToken(), pushId);
            postApiRequest(rm, ApiConstants.setDeviceId, rp);
        }
    }

    public void stopPush() {
        try {
            JPushInterface.stopPush(application);
        } catch (Exception e) {
        }
    }

    public void unRegisterMessageReceiver(Context ctx) {
        // Each registerMessageReceiver call replaces the field, so only the most recently
        // registered receiver can be unregistered here.
        ctx.unregisterReceiver(messageReceiver);
    }
}
