package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WechatMoments platform: its name and share parameters (see Platform). */
public class WechatMoments {
    public static final int SHARE_TEXT = Platform.SHARE_TEXT;
    public static final int SHARE_IMAGE = Platform.SHARE_IMAGE;
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
