/*
 * Sends a payment to one of four platform handlers and turns their result broadcasts into listener
 * calls. pay checks its arguments, then getOrCreatePlatform builds and caches one handler per
 * platform number: 1 AliPayChannel, 2 QPayPlatform, 3 WxPayPlatform, 4 PayClient. Each handler
 * reports through an "app.intent.action.PAYMENT" intent. PaymentReceiver decodes that intent into
 * the same numbering and calls listener. receiver and filter are created here, but nothing in this
 * class registers them.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

public final class PayManager {

    public interface PaymentListener {
        void onPaymentResult(int platform, int resultCode, String resultMsg);
    }

    /**
     * Inner (non-static) receiver that reads the outer listener. It ignores other actions and does
     * nothing while listener is null. A missing extra or an unknown platform name throws from
     * onReceive.
     */
    final class PaymentReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"app.intent.action.PAYMENT".equals(action) || listener == null) {
                return;
            }
            if (!intent.hasExtra("extra_platform")) {
                throw new RuntimeException("Payment result not contains extra_platform");
            } else if (!intent.hasExtra("extra_result_code")) {
                throw new RuntimeException("Payment result not contains extra_result_code");
            } else if (!intent.hasExtra("extra_result_msg")) {
                throw new RuntimeException("Payment result not contains extra_result_msg");
            }
            String platformStr = intent.getStringExtra("extra_platform");
            int platform;
            // Turns a handler's getPlatform string back into its number, e.g. "QPay" becomes 2,
            // matching the switch in getOrCreatePlatform.
            if ("AliPay".equals(platformStr)) {
                platform = 1;
            } else if ("QPay".equals(platformStr)) {
                platform = 2;
            } else if ("WxPay".equals(platformStr)) {
                platform = 3;
            } else if ("AndroidPay".equals(platformStr)) {
                platform = 4;
            } else {
                platform = -1;
            }
            if (platform == -1) {
                throw new IllegalArgumentException("Payment platform is invalid: " + platformStr);
            }
            // -1 is the default used when the extra cannot be read as an int, so an explicit -1 is
            // rejected as well.
            int resultCode = intent.getIntExtra("extra_result_code", -1);
            if (resultCode == -1) {
                throw new IllegalArgumentException("Payment resultCode is invalid: " + resultCode);
            }
            String resultMsg = intent.getStringExtra("extra_result_msg");
            if (listener != null) {
                new StringBuilder("onPaymentResult: ").append(platform).append(", ").append(resultCode).append(", ").append(resultMsg);
                listener.onPaymentResult(platform, resultCode, resultMsg);
            }
        }
    }

    public PayManager.PaymentReceiver receiver;
    public IntentFilter filter;
    public PayManager.PaymentListener listener;
    /**
     * Keyed by platform number. A handler, with the Activity it was built with, is kept for as
     * long as this manager lives.
     */
    public SparseArray<PayPlatform> platforms;

    public PayManager() {
        receiver = new PayManager.PaymentReceiver();
        filter = new IntentFilter();
        filter.addAction("app.intent.action.PAYMENT");
        platforms = new SparseArray<PayPlatform>();
    }

    /**
     * A cached handler is returned even when a later call passes a different Activity.
     */
    public final PayPlatform getOrCreatePlatform(Activity context, int platform) {
        PayPlatform pay = platforms.get(platform);
        if (pay == null) {
            switch (platform) {
                case 1: {
                    pay = new AliPayChannel(context);
                    break;
                }
                case 2: {
                    pay = new QPayPlatform(context);
                    break;
                }
                case 3: {
                    pay = new WxPayPlatform(context);
                    break;
                }
                case 4: {
                    pay = new PayClient(context);
                    break;
                }
                default: {
                    throw new IllegalArgumentException("platform is invalid: " + platform);
                }
            }
            platforms.put(platform, pay);
        }
        return pay;
    }

    /**
     * Rejects a platform outside 1..4 before any handler is built, so a bad number never gets
     * cached.
     */
    public final void pay(Activity activity, int platform, String orderInfo) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        } else if (platform <= 0 || platform > 4) {
            throw new IllegalArgumentException("platform is invalid: " + platform);
        } else if (TextUtils.isEmpty(orderInfo)) {
            throw new IllegalArgumentException("orderInfo can not be null or empty");
        }
        PayPlatform pay = getOrCreatePlatform(activity, platform);
        pay.pay(activity, orderInfo);
    }
}
