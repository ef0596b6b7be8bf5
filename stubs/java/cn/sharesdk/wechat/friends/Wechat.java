package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Wechat platform: its name and share parameters (see Platform). */
public class Wechat {
    public static final int SHARE_TEXT = Platform.SHARE_TEXT;
    public static final int SHARE_IMAGE = Platform.SHARE_IMAGE;
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
