package com.belribex.anycam;

import android.util.Log;

public final class WxPayPlatformCallback implements WxPayCallback {

    final WxPayPlatform platform;

    public WxPayPlatformCallback(WxPayPlatform platform) {
        this.platform = platform;
    }

    @Override
    public final void onResponse(WxPayResp resp) {
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                platform.sendPayResult(0, "WxPay success");
            } else if (resp.errCode == -2) {
                platform.sendPayResult(2, "WxPay cancel");
            } else {
                Log.e("WxPay", "WxPay fail: " + resp.errCode);
                platform.sendPayResult(1, "WxPay fail: " + resp.errCode);
            }
        }
    }
}
