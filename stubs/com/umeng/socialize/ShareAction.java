// Stand-in for the Umeng share SDK's ShareAction: hands the share to the platform's app, or answers onError when it is missing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ShareAction {
    private final Activity activity;
    private SharePlatform platform;
    private ShareImage image;
    private ShareWeb web;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SharePlatform platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(ShareImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(ShareWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.packageName);
        if (web != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, web.title);
            intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + web.url);
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.file));
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        Throwable error = null;
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            error = new Throwable("错误码：2008 错误信息：没有安装应用");
        } catch (RuntimeException e) {
            error = e;
        }
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(platform, error);
        } else {
            callback.onResult(platform);
        }
    }
}
