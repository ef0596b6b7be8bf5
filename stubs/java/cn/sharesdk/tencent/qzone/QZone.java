package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QZone platform: its name and share parameters (see Platform). */
public class QZone {
    public static final int SHARE_TEXT = Platform.SHARE_TEXT;
    public static final int SHARE_IMAGE = Platform.SHARE_IMAGE;
    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }
}
