/*
 * Receives the photo directories that PhotoStore loads, as a List of PhotoDirectory, and passes
 * control to the native a(List), holding the SelectPhotoFragment given at construction.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.entity.PhotoDirectory;
import com.belribex.commons.util.PhotoStore;

import java.util.List;

final class SelectPhotoFragment$4 implements PhotoStore.LoadCallback {
    final SelectPhotoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{956, 1});
    }

    SelectPhotoFragment$4(SelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void a(List<PhotoDirectory> list);
}
