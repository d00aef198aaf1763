// Stand-in for the Umeng share SDK's share result listener (UMShareListener).
package com.umeng.socialize;

public interface UMShareListener {
    void onStart(SharePlatform platform);

    void onResult(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);

    void onCancel(SharePlatform platform);
}
