/*
 * A second click listener for a PaymentFragment, storing it at construction; its onClick is
 * native, with fixHelper.fixfunc called during class initialization.
 */
package com.belribex.anycam;

import android.view.View;

import com.ali.fixHelper;

final class PaymentFragment$3 implements View.OnClickListener {
    final PaymentFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1969, 1});
    }

    PaymentFragment$3(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final native void onClick(View view);
}
