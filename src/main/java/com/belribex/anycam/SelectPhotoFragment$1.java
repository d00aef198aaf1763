/*
 * Click listener bound to one SelectPhotoFragment through its constructor; onClick is native and
 * fixHelper.fixfunc runs once at class initialization.
 */
package com.belribex.anycam;

import android.view.View;

import com.ali.fixHelper;

final class SelectPhotoFragment$1 implements View.OnClickListener {
    final SelectPhotoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1002, 1});
    }

    SelectPhotoFragment$1(SelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void onClick(View view);
}
