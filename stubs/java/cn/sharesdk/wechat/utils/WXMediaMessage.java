package cn.sharesdk.wechat.utils;

/** Stand-in for a message WeChat hands to the app. */
public class WXMediaMessage implements java.io.Serializable {
    public IMediaObject mediaObject;

    public interface IMediaObject extends java.io.Serializable {
    }
}
