/*
 * Turns a QPay response into a result on its platform. Success gives 0 unless isByWeChat is true,
 * which gives 1. A resultCode of -1 gives 2, and any other failure gives 1.
 */
package com.belribex.anycam;

import android.util.Log;

public final class QPayPlatformCallback implements QPayCallback {

    final QPayPlatform platform;

    public QPayPlatformCallback(QPayPlatform platform) {
        this.platform = platform;
    }

    @Override
    public final void onResponse(BaseResp baseResp) {
        // Throws ClassCastException if the response is not a QPayResp.
        QPayResp resp = (QPayResp) baseResp;
        String message = baseResp.message;
        if (resp.isSuccess()) {
            if (!resp.isByWeChat()) {
                platform.sendPayResult(0, message);
            } else {
                Log.e("QPay", "QPay success but by WeChat: " + message);
                platform.sendPayResult(1, message);
            }
        } else if (resp.resultCode == -1) {
            platform.sendPayResult(2, message);
        } else {
            Log.e("QPay", "QPay fail: " + message);
            platform.sendPayResult(1, message);
        }
    }
}
