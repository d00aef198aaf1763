/*
 * Receives touch events for a CanvasFragment: the constructor stores the owning fragment, onTouch
 * is native, and class initialization runs fixHelper.fixfunc once.
 */
package com.belribex.anycam;

import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

final class CanvasFragment$1 implements View.OnTouchListener {
    final CanvasFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{2096, 1});
    }

    CanvasFragment$1(CanvasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native boolean onTouch(View v, MotionEvent event);
}
