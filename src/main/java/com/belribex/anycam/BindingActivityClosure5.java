/*
 * Dismiss listener that keeps one BindingActivity, passed in at construction, so its native
 * onDismiss can act on that activity when the dialog closes.
 */
package com.belribex.anycam;

import android.content.DialogInterface;

import com.ali.fixHelper;

final class BindingActivityClosure5 implements DialogInterface.OnDismissListener {
    final BindingActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2078, 1});
    }

    BindingActivityClosure5(BindingActivity bindingActivity) {
        this.activity = bindingActivity;
    }


    @Override
    public final native void onDismiss(DialogInterface dialogInterface);

}
