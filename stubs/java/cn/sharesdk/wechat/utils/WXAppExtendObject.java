package cn.sharesdk.wechat.utils;

/** Stand-in for WeChat's app-extension payload. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
