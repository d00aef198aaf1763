package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class WxPayPlatform extends PayPlatform {

    private String appId;

    public WxApi api;

    public WxPayPlatform(Context context) {
        super(context);
        appId = getParam("app_id");
        String appId = this.appId;
        new StringBuilder("createWXAPI, appId = ").append(appId).append(", checkSignature = false");
        api = new WxApiImpl(context, appId);
        api.registerApp(this.appId);
    }

    @Override
    public final String getPlatform() {
        return "WxPay";
    }

    @Override
    public final void pay(Activity activity, String orderInfo) {
        if (api.getSupportedApi() < 0x22000001) {
            Log.e("WxPay", "WxPay not support pay");
            sendPayResult(3, "WX not support pay");
        } else {
            JSONObject order;
            try {
                order = new JSONObject(orderInfo);
                WxPayReq req = new WxPayReq();
                req.appId = order.getString("appid");
                req.nonceStr = order.getString("noncestr");
                req.packageValue = order.getString("package");
                req.partnerId = order.getString("partnerid");
                req.prepayId = order.getString("prepayid");
                req.timeStamp = order.getString("timestamp");
                req.sign = order.getString("sign");
                api.sendPayReq(req);
            } catch (JSONException e) {
                Log.e("WxPay", "WxPay parse order fail: " + orderInfo, e);
                sendPayResult(1, orderInfo);
            }
        }
    }
}
