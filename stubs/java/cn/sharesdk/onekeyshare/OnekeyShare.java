// Stand-in for ShareSDK's OnekeyShare panel: sharing is not rebuilt, show() shows nothing.
// It keeps what was set, so a caller's content can be looked at.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OnekeyShare {
    /** The last panel shown. */
    public static OnekeyShare lastShown;

    public final Map<String, String> content = new HashMap<String, String>();
    public final Set<String> hiddenPlatforms = new HashSet<String>();

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String s) {
        content.put("title", s);
    }

    public void setTitleUrl(String s) {
        content.put("titleUrl", s);
    }

    public void setText(String s) {
        content.put("text", s);
    }

    public void setUrl(String s) {
        content.put("url", s);
    }

    public void setComment(String s) {
        content.put("comment", s);
    }

    public void setSite(String s) {
        content.put("site", s);
    }

    public void setSiteUrl(String s) {
        content.put("siteUrl", s);
    }

    public void setImageUrl(String s) {
        content.put("imageUrl", s);
    }

    public void show(Context context) {
        lastShown = this;
    }
}
