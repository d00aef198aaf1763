/*
 * Answers the three ChoiceDialog callbacks (confirm, select with an action code, and cancel) for
 * one BindingActivity kept in a field; all three handlers are native.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.anycam.widget.ChoiceDialog;

final class BindingActivityClosure6 implements ChoiceDialog.ChoiceListener {
    final BindingActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2575, 2576, 2577});
    }

    BindingActivityClosure6(BindingActivity bindingActivity) {
        this.activity = bindingActivity;
    }


    @Override
    public final native void onConfirm();


    @Override
    public final native void onSelect(int action);


    @Override
    public final native void onCancel();

}
