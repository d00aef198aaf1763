/*
 * A fragment base that implements LifecycleHooks.Listener with native a, p and r overrides. When
 * the class loads, it passes an int array to fixHelper.fixfunc and then sets logTag.
 */
package com.belribex.commons.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ali.fixHelper;
import com.belribex.commons.lifecycle.LifecycleHooks;

public class CommonsBaseFragment extends Fragment
        implements LifecycleHooks.Listener {
    private static String logTag = null;

    @Override
    public native void a(Bundle paramBundle);

    @Override
    public native void p();

    @Override
    public native void r();

    static {
        fixHelper.fixfunc(new int[]{2167, 2168, 2169});
        // Running inside the static block means logTag holds the class's simple name before any
        // instance exists.
        initLogTag();
    }

    static void initLogTag() {
        logTag = CommonsBaseFragment.class.getSimpleName();
    }
}
