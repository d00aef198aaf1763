// Stand-in for the Umeng share SDK's entry point (UMShareAPI), as the app calls it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public final class UMShareAPI {
    private static UMShareAPI instance;
    public static Map<String, String> signedInProfile;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context, String appKey) {
        get(context);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SharePlatform platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (signedInProfile == null) {
            listener.onCancel(platform, 2);
        } else {
            listener.onComplete(platform, 2, signedInProfile);
        }
    }

    public void deleteOauth(Activity activity, SharePlatform platform, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
