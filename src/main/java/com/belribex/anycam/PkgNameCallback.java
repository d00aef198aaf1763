package com.belribex.anycam;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public final class PkgNameCallback extends HttpClient.HttpCallback {
    private final Context context;
    private final String appId;

    public PkgNameCallback(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void onSuccess(int code, Object body) {
        try {
            JSONObject data = new JSONObject((String) body).optJSONObject("data");
            if (data != null && data.has("interval")) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("last_upload_interval", data.getInt("interval")).apply();
            }
        } catch (Exception e) {
        }
    }
}
