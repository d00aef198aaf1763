/*
 * Click listener holding the PaymentFragment given to its constructor; onClick is native and class
 * initialization calls fixHelper.fixfunc once.
 */
package com.belribex.anycam;

import android.view.View;

import com.ali.fixHelper;

final class PaymentFragment$2 implements View.OnClickListener {
    final PaymentFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1933, 1});
    }

    PaymentFragment$2(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final native void onClick(View view);
}
