/*
 * A second BaseRecyclerAdapter item listener for SelectPhotoFragment; its native a(int) receives
 * an int named count, and it stores the fragment at construction.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.adapter.BaseRecyclerAdapter;

final class SelectPhotoFragment$6 implements BaseRecyclerAdapter.OnItemListener {
    final SelectPhotoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{926, 1});
    }

    SelectPhotoFragment$6(SelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void a(int count);
}
