/*
 * Handles a RequestHelper response for PaymentActivity, keeping the activity and the payType given
 * at construction, so both native callbacks, for a code and result or for an exception, can use
 * that pay type.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.util.RequestHelper;

final class PaymentActivity$2 implements RequestHelper.Callback {
    final PaymentActivity activity;
    final int payType;

    static {
        fixHelper.fixfunc(new int[]{2125, 2126});
    }

    PaymentActivity$2(PaymentActivity paymentActivity, int payType) {
        this.activity = paymentActivity;
        this.payType = payType;
    }

    @Override
    public final native void a(int code, String result);

    @Override
    public final native void a(Exception exception);
}
