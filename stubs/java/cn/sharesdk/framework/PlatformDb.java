package cn.sharesdk.framework;

/** Stand-in for ShareSDK's record of the account signed in on a platform. */
public class PlatformDb {
    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
