package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's SinaWeibo platform: its name and share parameters (see Platform). */
public class SinaWeibo {
    public static final int SHARE_TEXT = Platform.SHARE_TEXT;
    public static final int SHARE_IMAGE = Platform.SHARE_IMAGE;
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
