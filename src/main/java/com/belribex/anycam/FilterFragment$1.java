/*
 * Click listener for FilterAdapter2 items, holding the FilterFragment given at construction; both
 * callbacks receive a FilterBean with an int and are native.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.anycam.adapter.FilterAdapter2;
import com.belribex.anycam.entity.FilterBean;

final class FilterFragment$1 implements FilterAdapter2.OnItemClickListener {
    final FilterFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{521, 522});
    }

    FilterFragment$1(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void a(FilterBean filterName, int tag);

    @Override
    public final native void b(FilterBean data, int position);
}
