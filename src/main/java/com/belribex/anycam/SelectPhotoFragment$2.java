/*
 * Another click listener for SelectPhotoFragment, holding the fragment passed in; its onClick is
 * native, after fixHelper.fixfunc runs at class initialization.
 */
package com.belribex.anycam;

import android.view.View;

import com.ali.fixHelper;

final class SelectPhotoFragment$2 implements View.OnClickListener {
    final SelectPhotoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{964, 1});
    }

    SelectPhotoFragment$2(SelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void onClick(View view);
}
