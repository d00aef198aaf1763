/*
 * Builds share content, either a local image or a web link, and hands it to the sharing library's
 * ShareAction for one target platform. The result of the share is reported through the supplied
 * callback. Text is attached only when it is non-null, which is why each method has two nearly
 * identical branches.
 */
package com.belribex.anycam;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareImage;
import com.umeng.socialize.SharePlatform;
import com.umeng.socialize.ShareWeb;
import com.umeng.socialize.UMShareListener;

import java.io.File;

/**
 * Helpers for sharing images and web links.
 */
public final class ShareManager {

    /**
     * Share an image and optional text.
     */
    public static void shareImage(
            Activity activity,
            String imagePath,
            String text,
            SharePlatform platform,
            UMShareListener callback) {
        // The main image is built from a File, while its thumbnail is built from the same path
        // passed as a String; both use the calling activity.
        ShareImage image = new ShareImage(activity, new File(imagePath));
        // Sets the image's scale mode to SCALE before the share is built.
        image.scaleMode = ShareImage.ScaleMode.SCALE;
        image.setThumb(new ShareImage(activity, imagePath));
        // A null text leaves out withText entirely; any non-null value, including an empty string,
        // is attached.
        if (text == null) {
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(callback)
                    .share();
        } else {
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(image)
                    .withText(text)
                    .setCallback(callback)
                    .share();
        }
    }

    /**
     * Share a web link with optional title, description, and text.
     */
    public static void shareLink(
            Activity activity,
            String url,
            String title,
            String description,
            String text,
            SharePlatform platform,
            UMShareListener callback) {
        // The link thumbnail is built from the activity alone, with no image source.
        ShareImage thumbnail = new ShareImage(activity);
        ShareWeb webUrl = new ShareWeb(url);
        // Title and description are set only when non-null; otherwise the web media keeps its own
        // defaults.
        if (title != null) {
            webUrl.setTitle(title);
        }
        if (description != null) {
            webUrl.setDescription(description);
        }
        webUrl.setThumb(thumbnail);

        if (text == null) {
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(webUrl)
                    .setCallback(callback)
                    .share();
        } else {
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(webUrl)
                    .withText(text)
                    .setCallback(callback)
                    .share();
        }
    }
}
