/*
 * Item listener for the BlendAdapter that keeps one BlendFragment. It receives both click and
 * selection events, each with the BlendBean and its list position, and both handlers are native.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.anycam.adapter.BlendAdapter;
import com.belribex.anycam.entity.BlendBean;

final class BlendFragmentClosure implements BlendAdapter.BlendItemListener {
    final BlendFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1504, 1505});
    }

    BlendFragmentClosure(BlendFragment blendFragment) {
        this.fragment = blendFragment;
    }


    @Override
    public final native void onItemClick(BlendBean blendBean, int position);


    @Override
    public final native void onItemSelected(BlendBean blendBean, int position);

}
