/*
 * Turns IWXAPI responses of type 5 into results on its platform and ignores all other types and
 * all requests. errCode 0 gives 0, -2 gives 2, and any other code gives 1 with the code included
 * in the message.
 */
package com.belribex.anycam;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public final class WxPayPlatformCallback implements IWXAPIEventHandler {

    final WxPayPlatform platform;

    public WxPayPlatformCallback(WxPayPlatform platform) {
        this.platform = platform;
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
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
