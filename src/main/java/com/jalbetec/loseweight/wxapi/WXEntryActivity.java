/*
 * WeChat callbacks delivered through ShareSDK's handler activity. A request from WeChat starts
 * this app's launch activity. A show-message request carrying an app extension object shows its
 * extInfo in a short toast, and other media types are ignored.
 */
package com.jalbetec.loseweight.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	//微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	//显示微信中应用消息的附加信息
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if(msg!=null){
			if (msg.mediaObject!=null&&msg.mediaObject instanceof WXAppExtendObject) {
				final WXAppExtendObject appdata=(WXAppExtendObject)msg.mediaObject;
				Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
