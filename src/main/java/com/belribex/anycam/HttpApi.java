package com.belribex.anycam;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public final class HttpApi {

    public static String BASE_URL = "https://api.photoapp.example/";

    public static String resolve(String url) {
        String server = System.getProperty("anycam.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    public static String getTimestampSeconds() {
        String ms = String.valueOf(System.currentTimeMillis());
        return ms.substring(0, ms.length() - 3);
    }

    public static String encodeString(String text) {
        return SignUtil.sign(text);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void post(String url, Map<String, String> params, final HttpCallback callback) {
        callback.onStart();
        HttpClient.post(url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int code, Object body) {
                if (code == 200) {
                    callback.onSuccess(body, code);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure();
            }
        });
    }
}
