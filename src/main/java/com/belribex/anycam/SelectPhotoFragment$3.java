/*
 * A third click listener for SelectPhotoFragment that stores the fragment it gets; onClick is
 * native, and class initialization calls fixHelper.fixfunc.
 */
package com.belribex.anycam;

import android.view.View;

import com.ali.fixHelper;

final class SelectPhotoFragment$3 implements View.OnClickListener {
    final SelectPhotoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{958, 1});
    }

    SelectPhotoFragment$3(SelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void onClick(View view);
}
