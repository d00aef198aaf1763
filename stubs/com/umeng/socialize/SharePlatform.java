// Stand-in for the Umeng share SDK's platform list (SHARE_MEDIA), named as the app calls it.
package com.umeng.socialize;

public enum SharePlatform {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo");

    final String packageName;

    SharePlatform(String packageName) {
        this.packageName = packageName;
    }
}
