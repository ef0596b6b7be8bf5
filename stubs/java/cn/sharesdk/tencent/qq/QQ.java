package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QQ platform: its name and share parameters (see Platform). */
public class QQ {
    public static final int SHARE_TEXT = Platform.SHARE_TEXT;
    public static final int SHARE_IMAGE = Platform.SHARE_IMAGE;
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
