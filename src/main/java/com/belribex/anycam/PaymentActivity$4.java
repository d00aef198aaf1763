/*
 * Another RequestHelper.Callback for PaymentActivity, with native handlers for a code and result
 * and for an exception; it keeps no state beyond the activity.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.util.RequestHelper;

final class PaymentActivity$4 implements RequestHelper.Callback {
    final PaymentActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2153, 2154});
    }

    PaymentActivity$4(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public final native void a(int code, String result);

    @Override
    public final native void a(Exception exception);
}
