// Stand-in for the Umeng share SDK's image media (UMImage), named as the app calls it.
package com.umeng.socialize;

import android.app.Activity;

import java.io.File;

public class ShareImage {
    public enum ScaleMode {
        SCALE
    }

    final File file;
    public ScaleMode scaleMode;
    ShareImage thumb;

    public ShareImage(Activity activity, File file) {
        this.file = file;
    }

    public ShareImage(Activity activity, String path) {
        this(activity, new File(path));
    }

    public ShareImage(Activity activity) {
        this(activity, (File) null);
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
