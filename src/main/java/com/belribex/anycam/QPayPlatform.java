/*
 * Handles the "QPay" platform. The constructor reads app_id from Pay.xml and creates QPayApiImpl
 * only when a context and app_id are present. pay builds a QPayReq from the order JSON plus
 * locally generated fields and hands it to QPayApi. Results come back through
 * QPayPlatformCallback, which is held in a static field that each new instance replaces.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class QPayPlatform extends PayPlatform {

    private String appId;

    public QPayApi api;

    static QPayPlatformCallback callback;

    public QPayPlatform(Context context) {
        super(context);
        // getParam throws when app_id is missing or empty, so construction fails in that case.
        appId = getParam("app_id");
        api = context != null && !TextUtils.isEmpty(appId) ? new QPayApiImpl(context) : null;
        callback = new QPayPlatformCallback(this);
    }

    @Override
    public final String getPlatform() {
        return "QPay";
    }

    @Override
    public final void pay(Activity activity, String orderInfo) {
        // A missing app or unsupported pay reports code 3 without parsing the order.
        if (!api.isInstalled()) {
            Log.e("QPay", "QPay not install");
            sendPayResult(3, "QQ not install");
        } else if (!api.isSupported("pay")) {
            Log.e("QPay", "QPay not support pay");
            sendPayResult(3, "QQ not support pay");
        } else {
            JSONObject order;
            try {
                order = new JSONObject(orderInfo);
                QPayReq req = new QPayReq();
                // getString throws JSONException for any missing key, which reports code 1 with
                // the raw order text.
                req.appId = order.getString("appId");
                req.bargainorId = order.getString("bargainorId");
                req.nonce = order.getString("nonce");
                req.pubAcc = order.getString("pubAcc");
                req.tokenId = order.getString("tokenId");
                req.sign = order.getString("sign");

                // For example, appId "123" gives "qwallet123".
                req.packageName = "qwallet" + req.appId;

                // serial number: current millis plus six random digits, first three characters dropped
                long timestamp = System.currentTimeMillis();
                int nonce = new Random().nextInt(1000000);
                // 13 millisecond digits plus 6 nonce digits make 19 characters, and dropping 3
                // leaves 16.
                req.orderNo = (timestamp + String.format(Locale.getDefault(), "%06d", nonce)).substring(3);

                // 时间戳，秒
                req.timestamp = System.currentTimeMillis() / 1000L;

                // hmac-sha1 algorithm
                req.signType = "HMAC-SHA1";

                // If checkParams fails, code 1 is reported and nothing is sent.
                if (req.checkParams()) {
                    api.pay(req);
                } else {
                    Log.e("QPay", "QPay checkParams failed: " + orderInfo);
                    sendPayResult(1, orderInfo);
                }
            } catch (JSONException e) {
                Log.e("QPay", "QPay parse order failed: " + orderInfo, e);
                sendPayResult(1, orderInfo);
            }
        }
    }
}
