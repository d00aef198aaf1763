/*
 * Handles a RequestHelper response for PaymentActivity: a(int, String) receives a code and result,
 * a(Exception) a failure, plus a private no-argument a(); all three are native.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.util.RequestHelper;

final class PaymentActivity$1 implements RequestHelper.Callback {
    final PaymentActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2106, 2107, 2108});
    }

    PaymentActivity$1(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    private native void a();

    @Override
    public final native void a(int code, String result);

    @Override
    public final native void a(Exception exception);
}
