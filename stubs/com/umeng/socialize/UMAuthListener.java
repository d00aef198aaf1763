// Stand-in for the Umeng share SDK's sign-in listener (UMAuthListener).
package com.umeng.socialize;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SharePlatform platform);

    void onComplete(SharePlatform platform, int action, Map<String, String> data);

    void onError(SharePlatform platform, int action, Throwable t);

    void onCancel(SharePlatform platform, int action);
}
