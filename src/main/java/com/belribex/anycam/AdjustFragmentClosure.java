/*
 * Click listener that keeps one AdjustFragment, given at construction, for its native onClick to
 * act on.
 */
package com.belribex.anycam;

import android.view.View;

import com.ali.fixHelper;

final class AdjustFragmentClosure implements View.OnClickListener {
    final AdjustFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1024, 1});
    }

    AdjustFragmentClosure(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }


    @Override
    public final native void onClick(View v);

}
