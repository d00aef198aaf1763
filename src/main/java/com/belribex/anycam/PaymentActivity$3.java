/*
 * Receives products from PaymentClient as a response code plus a list of PaymentClient.Product,
 * for the PaymentActivity stored at construction; the handler is native.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.payment.PaymentClient;

import java.util.List;

final class PaymentActivity$3 implements PaymentClient.ProductsListener {
    final PaymentActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2136, 1});
    }

    PaymentActivity$3(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public final native void a(int responseCode, List<PaymentClient.Product> list);
}
