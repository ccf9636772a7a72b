// Stand-in for ShareSDK's PlatformDb: no one is ever signed in, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
