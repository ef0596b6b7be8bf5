package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's activity that receives WeChat's requests. The message comes in the
 * intent's "message" extra as a WXMediaMessage; "show" selects onShowMessageFromWXReq.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object message = getIntent().getSerializableExtra("message");
        WXMediaMessage msg = message instanceof WXMediaMessage ? (WXMediaMessage) message : null;
        if (getIntent().getBooleanExtra("show", false))
            onShowMessageFromWXReq(msg);
        else
            onGetMessageFromWXReq(msg);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
