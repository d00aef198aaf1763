/*
 * Item listener for a BaseRecyclerAdapter that receives a position in its native a(int), holding
 * the SelectPhotoFragment passed to its constructor.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.adapter.BaseRecyclerAdapter;

final class SelectPhotoFragment$5 implements BaseRecyclerAdapter.OnItemListener {
    final SelectPhotoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{948, 1});
    }

    SelectPhotoFragment$5(SelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void a(int position);
}
