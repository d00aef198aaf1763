/*
 * Starts an Alipay payment for an order string on a background AsyncTask and turns the returned
 * status into an integer passed to sendPayResult. Each call to pay creates a new task: payV2 runs
 * in doInBackground on a worker thread, and the status mapping runs in onPostExecute on the main
 * thread.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public final class AliPayChannel extends PayPlatform {

    public AliPayChannel(Context context) {
        super(context);
    }

    @Override
    public final String getPlatform() {
        return "AliPay";
    }

    @Override
    public final void pay(Activity activity, String orderInfo) {
        // The activity and the order string travel as the task's params array in this order, and
        // doInBackground casts them back by position.
        new AliPayTask().execute(activity, orderInfo);
    }

    private final class AliPayTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            Activity activity = (Activity) params[0];
            String orderInfo = (String) params[1];
            return new PayTask(activity).payV2(orderInfo, true);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map resultMap = (Map) result;
            String resultStatus = (String) resultMap.get("resultStatus");
            String tip = (String) resultMap.get("result");
            // TextUtils.equals accepts a null status, so a result map without "resultStatus" falls
            // through to the last branch and reports 1.
            if (TextUtils.equals(resultStatus, "9000")) {
                sendPayResult(0, tip);
            } else if (TextUtils.equals(resultStatus, "6001")) {
                sendPayResult(2, tip);
            } else if (TextUtils.equals(resultStatus, "5000")) {
                sendPayResult(4, tip);
            } else {
                Log.e("AliPay", "AliPay failed: " + tip);
                sendPayResult(1, tip);
            }
        }
    }
}
