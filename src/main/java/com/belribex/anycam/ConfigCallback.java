/*
 * Parses the string payload of a global-config response. When the data and its pro-show limit are
 * both present, it writes the app-launch and click-save counts to AppPrefs; otherwise nothing is
 * written. onStart does nothing.
 */
package com.belribex.anycam;

import com.belribex.anycam.entity.PinsGlobalConfigResponse;

/**
 * 全局配置信息
 */

public final class ConfigCallback extends HttpCallback {
    final UpdateRequest request;

    public ConfigCallback(UpdateRequest request) {
        this.request = request;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object data, int code) {
        PinsGlobalConfigResponse global = ResponseParser.parsePinsGlobalConfig((String) data);
        if (global != null) {
            PinsGlobalConfigResponse.DataBean dataBean = global.getData();
            if (dataBean != null) {
                // The returned instance is not kept; this call with the request's context simply
                // runs before the static setters below.
                AppPrefs.getInstance(request.context);
                PinsGlobalConfigResponse.DataBean.ProShowLimit proLimit = dataBean.getProShowLimit();
                if (proLimit != null) {
                    AppPrefs.setAppLaunchCount(proLimit.getAppLaunch());
                    AppPrefs.setClickSaveCount(proLimit.getClickSave());
                }
            }
        }
    }
}
