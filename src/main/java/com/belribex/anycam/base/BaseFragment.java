/*
 * Abstract fragment base over CommonsBaseFragment: subclasses must supply initData and initView,
 * while loadData, refreshData and the a(Bundle) override are final native methods they cannot
 * replace.
 */
package com.belribex.anycam.base;

import android.os.Bundle;
import android.view.View;

import com.ali.fixHelper;
import com.belribex.commons.app.CommonsBaseFragment;

public abstract class BaseFragment extends CommonsBaseFragment
{
    protected int pageIndex;
    protected int position;

    static
    {
        fixHelper.fixfunc(new int[]{1860, 1861, 1862});
    }

    public abstract void initData();
    public abstract void initView(View paramView);
    protected final native void loadData();
    @Override
    public final native void a(Bundle paramBundle);
    protected final native void refreshData();
}
