// Stand-in for the Umeng share SDK's web link media (UMWeb), named as the app calls it.
package com.umeng.socialize;

public class ShareWeb {
    final String url;
    String title;
    String description;
    ShareImage thumb;

    public ShareWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
