// Stand-in for ShareSDK's one-key share panel (not rebuilt): it keeps what it is given and
// show() shows nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private final List<String> hiddenPlatforms = new ArrayList<String>();
    private String title, titleUrl, text, imageUrl, url, site, siteUrl, comment;

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void show(Context context) {
    }
}
