/*
 * Handles the "WxPay" platform through IWXAPI, using the app_id read from Pay.xml and registered
 * at construction. pay turns the order JSON into a PayReq and sends it. Results come back through
 * WxPayPlatformCallback, which is held in a static field replaced by each new instance.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class WxPayPlatform extends PayPlatform {

    private String appId;

    public IWXAPI api;

    static WxPayPlatformCallback callback;

    public WxPayPlatform(Context context) {
        super(context);
        appId = getParam("app_id");
        String appId = this.appId;
        new StringBuilder("createWXAPI, appId = ").append(appId).append(", checkSignature = false");
        // Created with checkSignature set to false.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(this.appId);
        callback = new WxPayPlatformCallback(this);
    }

    @Override
    public final String getPlatform() {
        return "WxPay";
    }

    @Override
    public final void pay(Activity activity, String orderInfo) {
        // When the reported support level is below this fixed value, code 3 is sent and the order
        // is not parsed.
        if (api.getWXAppSupportAPI() < 0x22000001) {
            Log.e("WxPay", "WxPay not support pay");
            sendPayResult(3, "WX not support pay");
        } else {
            JSONObject order;
            try {
                order = new JSONObject(orderInfo);
                PayReq req = new PayReq();
                // The order JSON uses lower-case keys. Any missing one throws JSONException and
                // reports code 1 with the raw order.
                req.appId = order.getString("appid");
                req.nonceStr = order.getString("noncestr");
                req.packageValue = order.getString("package");
                req.partnerId = order.getString("partnerid");
                req.prepayId = order.getString("prepayid");
                req.timeStamp = order.getString("timestamp");
                req.sign = order.getString("sign");
                // The return value of sendReq is not used, so the outcome is known only through
                // the callback.
                api.sendReq(req);
            } catch (JSONException e) {
                Log.e("WxPay", "WxPay parse order fail: " + orderInfo, e);
                sendPayResult(1, orderInfo);
            }
        }
    }
}
